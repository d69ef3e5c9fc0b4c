/*
 * Checks how AdResponse.parseAdResponse takes its placement key and format from a class name and a
 * JSON extra.
 */
package ad.response;

import static org.junit.Assert.assertEquals;

import app.ad.type.AdFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdResponseTest {

    @Test
    public void extraTypeWinsOverClassNameAndEmptyPidFallsBack() {
        AdResponse response = new AdResponse();
        // The ad_type in the JSON decides the format, here over a class name of a different ad
        // kind.
        response.parseAdResponse("x.PangolinInterstitialAd", "{\"ad_pid\":\"pl1\",\"ad_type\":3}");
        assertEquals("pl1", response.getPlacementKey());
        // Type 3 gives TYPE_REWARD even though the class name says interstitial.
        assertEquals(AdFormat.TYPE_REWARD, response.getAdType());

        response.parseAdResponse("x.GDTUnionLiteBannerAd", "{\"ad_type\":9}");
        // With no ad_pid the placement key falls back to a fixed value.
        assertEquals("athena_offer", response.getPlacementKey());
        assertEquals(AdFormat.TYPE_BANNER_320X50, response.getAdType());
    }
}
