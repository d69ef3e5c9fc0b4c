/*
 * Checks that ModelListParser turns a JSON body's list into FantasyModel objects and gives null
 * for JSON it cannot parse.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fantasy.core.dao.FantasyModel;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelListParserTest {
    private final ModelListParser parser = new ModelListParser(RuntimeEnvironment.getApplication());

    private Object parse(String body) {
        // The parser takes raw bytes, so the body is wrapped as UTF-8 in a ByteBuffer.
        return parser.parse(ByteBuffer.wrap(body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void jsonListBecomesModelsAndBadJsonGivesNull() throws Exception {
        // Each element of "list" becomes one model whose data is that element's JSON, in order, so
        // the 7 and then the 9 with name "b".
        List<FantasyModel> models = (List<FantasyModel>) parse("{\"list\":[{\"id\":7},{\"id\":9,\"name\":\"b\"}]}");
        assertEquals(2, models.size());
        assertEquals(7, models.get(0).data.getInt("id"));
        assertEquals("b", models.get(1).data.getString("name"));

        // A body cut off mid-value yields null rather than an exception.
        assertNull(parse("{\"list\":"));
    }
}
