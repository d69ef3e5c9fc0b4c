/*
 * Defines record classes that each hold a group of optional fields, write them out, total a size
 * for them and read them back, using protobuf wire-format keys. Every field has a value plus a
 * separate boolean flag. Setters and parsing raise the flag, and the writer and the size pass skip
 * any field whose flag is down, so a field set to its default value is still written. Parsing runs
 * a key loop in mergeFrom that sends each key to a setter, and a() hands back the total cached by
 * b(). PayloadWrapper, NestedRecord and ExtendedRecord embed a CounterRecord as one of their
 * fields.
 */
package com.xiaomi.push.protobuf;

import java.io.IOException;

/**
 * Serves only as an enclosing namespace: each record below is a static nested class that extends
 * b.g.e and overrides the same four hooks, a(), a(input), a(output) and b().
 */
public final class PushMessages {
    /**
     * Carries eleven optional fields numbered 1 to 11: an int, a long, five text fields, three
     * more ints and a final text field. Field 8 is the one field here whose default is not 0 or
     * empty, and clearZone is the only way in this class to unset a field once it has been set.
     */
    public static final class LargeRecord extends b.g.e {
        /**
         * Each xxxSet flag records whether its field was assigned by a setter or by parsing. The
         * getters ignore the flag and return the stored or default value, while the writer and the
         * size pass look only at the flag.
         */
        private boolean prioritySet;
        private int weight = 0;
        private boolean versionSet;
        private boolean tagSet;
        private boolean regionSet;
        private String region = "";
        private boolean summarySet;
        private String title = "";
        private String summary = "";
        private long timestamp = 0;
        private String zone = "";
        private boolean weightSet;
        private boolean zoneSet;
        private String source = "";
        private boolean sourceSet;
        /**
         * This is the only numeric default in the file that is not zero. getLevel returns 1 before
         * any set or parse, yet hasLevel stays false, so field 8 is not written until setLevel
         * runs, even when the value passed is 1.
         */
        private int level = 1;
        /**
         * A value of -1 marks the total as not yet computed; a() treats any negative value this
         * way and calls b(), which stores its fresh total here.
         */
        private int sizeCache = -1;
        private int priority = 0;
        private String tag = "";
        private boolean timestampSet;
        private boolean levelSet;
        private boolean titleSet;
        private int version = 0;

        @Override
        public int a() {
            // The total is computed lazily, only on the first call. Neither the setters nor
            // mergeFrom reset the cache to -1, so after fields change the caller must call b()
            // directly to get a total that reflects them.
            if (this.sizeCache < 0) {
                b();
            }
            return this.sizeCache;
        }

        @Override
        public b.g.e a(b.g.b_2 input) {
            // Routes the inherited parse hook into the typed key loop below; the object returned
            // is this record itself, because every exit of mergeFrom returns this.
            return mergeFrom(input);
        }

        /**
         * Setters raise the field's flag before storing the value, so even setVersion(0) makes
         * hasVersion true and causes field 1 to be written. Each setter returns this, which allows
         * chained calls.
         */
        public LargeRecord setVersion(int value) {
            this.versionSet = true;
            this.version = value;
            return this;
        }

        public LargeRecord setTimestamp(long value) {
            this.timestampSet = true;
            this.timestamp = value;
            return this;
        }

        public LargeRecord setTitle(String value) {
            this.titleSet = true;
            this.title = value;
            return this;
        }

        @Override
        public void a(b.g.c_2 output) throws IOException {
            if (hasVersion()) {
                output.a(1, getVersion());
            }
            if (hasTimestamp()) {
                // The long timestamp goes through output.b, paired with c_2.d in the size pass and
                // input.d in mergeFrom. If this field's encoding changes, all three calls must
                // change together so that writing, sizing and parsing stay consistent.
                output.b(2, getTimestamp());
            }
            if (hasTitle()) {
                output.a(3, getTitle());
            }
            if (hasSummary()) {
                output.a(4, getSummary());
            }
            if (hasRegion()) {
                output.a(5, getRegion());
            }
            if (hasZone()) {
                output.a(6, getZone());
            }
            if (hasSource()) {
                output.a(7, getSource());
            }
            if (hasLevel()) {
                output.a(8, getLevel());
            }
            if (hasWeight()) {
                output.a(9, getWeight());
            }
            if (hasPriority()) {
                output.a(10, getPriority());
            }
            if (hasTag()) {
                output.a(11, getTag());
            }
        }

        @Override
        public int b() {
            int size = 0;
            if (hasVersion()) {
                // Each field has its own if, so the order of the additions does not affect the
                // total. The set of flags tested must match the writer's list one for one, or the
                // cached total will describe a different set of fields than the one written.
                size = 0 + b.g.c_2.c(1, getVersion());
            }
            if (hasTimestamp()) {
                size += b.g.c_2.d(2, getTimestamp());
            }
            if (hasTitle()) {
                size += b.g.c_2.b(3, getTitle());
            }
            if (hasSummary()) {
                size += b.g.c_2.b(4, getSummary());
            }
            if (hasRegion()) {
                size += b.g.c_2.b(5, getRegion());
            }
            if (hasZone()) {
                size += b.g.c_2.b(6, getZone());
            }
            if (hasSource()) {
                size += b.g.c_2.b(7, getSource());
            }
            if (hasLevel()) {
                size += b.g.c_2.c(8, getLevel());
            }
            if (hasWeight()) {
                size += b.g.c_2.c(9, getWeight());
            }
            if (hasPriority()) {
                size += b.g.c_2.c(10, getPriority());
            }
            if (hasTag()) {
                size += b.g.c_2.b(11, getTag());
            }
            // Stored so that later calls to a() return this total without walking the fields
            // again.
            this.sizeCache = size;
            return size;
        }

        public LargeRecord setLevel(int value) {
            this.levelSet = true;
            this.level = value;
            return this;
        }

        /**
         * Reads keys one at a time and sends each one to the matching setter. A field that appears
         * twice keeps its last value, and fields absent from the input keep whatever this instance
         * already held, so parsing into a populated record merges rather than replaces. A key is
         * the field number times 8 plus the wire type: 0 for varint numbers, 2 for
         * length-delimited values.
         */
        public LargeRecord mergeFrom(b.g.b_2 input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    // Key 0 is never a valid field key, so it ends the loop and returns the record
                    // as filled so far.
                    case 0:
                        return this;
                    // 8 = 1 × 8 + 0: field 1 with wire type 0, read with e() like the other int
                    // fields in this record.
                    case 8:
                        setVersion(input.e());
                        break;
                    // 16 = 2 × 8 + 0: field 2, read with d() to match the b/d pairing used when
                    // the timestamp is written and sized.
                    case 16:
                        setTimestamp(input.d());
                        break;
                    // 26 = 3 × 8 + 2: field 3 as a length-delimited value, read with g() like the
                    // text fields at keys 34, 42, 50 and 58 that follow.
                    case 26:
                        setTitle(input.g());
                        break;
                    case 34:
                        setSummary(input.g());
                        break;
                    case 42:
                        setRegion(input.g());
                        break;
                    case 50:
                        setZone(input.g());
                        break;
                    case 58:
                        setSource(input.g());
                        break;
                    // 64, 72 and 80 are fields 8, 9 and 10 with wire type 0, each read with e()
                    // like field 1.
                    case 64:
                        setLevel(input.e());
                        break;
                    case 72:
                        setWeight(input.e());
                        break;
                    case 80:
                        setPriority(input.e());
                        break;
                    // 90 = 11 × 8 + 2: the last text field, field 11.
                    case 90:
                        setTag(input.g());
                        break;
                    // Any other key goes to the inherited a(input, tag). That includes a known
                    // field number that arrives with a different wire type, such as key 10, which
                    // would be field 1 sent length-delimited. A true result continues the loop;
                    // false stops parsing and returns this record with the fields merged so far.
                    default:
                        if (a(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        public LargeRecord setSummary(String value) {
            this.summarySet = true;
            this.summary = value;
            return this;
        }

        public LargeRecord setWeight(int value) {
            this.weightSet = true;
            this.weight = value;
            return this;
        }

        public LargeRecord setRegion(String value) {
            this.regionSet = true;
            this.region = value;
            return this;
        }

        public int getVersion() {
            return this.version;
        }

        public LargeRecord setPriority(int value) {
            this.prioritySet = true;
            this.priority = value;
            return this;
        }

        public LargeRecord setZone(String value) {
            this.zoneSet = true;
            this.zone = value;
            return this;
        }

        public LargeRecord setSource(String value) {
            this.sourceSet = true;
            this.source = value;
            return this;
        }

        public boolean hasVersion() {
            return this.versionSet;
        }

        public LargeRecord setTag(String value) {
            this.tagSet = true;
            this.tag = value;
            return this;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public boolean hasTimestamp() {
            return this.timestampSet;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean hasTitle() {
            return this.titleSet;
        }

        public String getSummary() {
            return this.summary;
        }

        public boolean hasSummary() {
            return this.summarySet;
        }

        public String getRegion() {
            return this.region;
        }

        public boolean hasRegion() {
            return this.regionSet;
        }

        public String getZone() {
            return this.zone;
        }

        public boolean hasZone() {
            return this.zoneSet;
        }

        /**
         * The only unset method in this class: it lowers zoneSet and restores the empty default,
         * so hasZone turns false and field 6 drops out of both the writer and the size pass.
         */
        public LargeRecord clearZone() {
            this.zoneSet = false;
            this.zone = "";
            return this;
        }

        public String getSource() {
            return this.source;
        }

        public boolean hasSource() {
            return this.sourceSet;
        }

        public boolean hasLevel() {
            return this.levelSet;
        }

        public int getLevel() {
            return this.level;
        }

        public int getWeight() {
            return this.weight;
        }

        public boolean hasWeight() {
            return this.weightSet;
        }

        public int getPriority() {
            return this.priority;
        }

        public boolean hasPriority() {
            return this.prioritySet;
        }

        public String getTag() {
            return this.tag;
        }

        public boolean hasTag() {
            return this.tagSet;
        }
    }

    /**
     * Two optional fields: an int code as field 1 and a text label as field 2. Writing, sizing and
     * parsing all use the same flag-gated pattern as the larger records.
     */
    public static final class IntStringRecord extends b.g.e {
        private int sizeCache = -1;
        private String label = "";
        private int code = 0;
        private boolean labelSet;
        private boolean codeSet;

        /**
         * Same lazy rule as every record here: b() runs only while the cache is negative, and
         * nothing in this class sets it back to -1.
         */
        @Override
        public int a() {
            if (this.sizeCache < 0) {
                b();
            }
            return this.sizeCache;
        }

        @Override
        public b.g.e a(b.g.b_2 input) {
            return mergeFrom(input);
        }

        public IntStringRecord setCode(int value) {
            this.codeSet = true;
            this.code = value;
            return this;
        }

        public IntStringRecord setLabel(String value) {
            this.labelSet = true;
            this.label = value;
            return this;
        }

        @Override
        public void a(b.g.c_2 output) throws IOException {
            // Writes code before label, following field numbers 1 and 2. An unset field is
            // skipped, so a fresh record writes nothing.
            if (hasCode()) {
                output.a(1, getCode());
            }
            if (hasLabel()) {
                output.a(2, getLabel());
            }
        }

        @Override
        public int b() {
            // Totals only the flagged fields and caches the result for a(). With neither flag
            // raised, both the total and the cache are 0.
            int size = 0;
            if (hasCode()) {
                size = 0 + b.g.c_2.c(1, getCode());
            }
            if (hasLabel()) {
                size += b.g.c_2.b(2, getLabel());
            }
            this.sizeCache = size;
            return size;
        }

        /**
         * Keys follow number × 8 + wire type: 8 selects the int code (1 × 8 + 0) and 18 the
         * length-delimited label (2 × 8 + 2). A repeated key overwrites, so the last value wins.
         */
        public IntStringRecord mergeFrom(b.g.b_2 input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        setCode(input.e());
                        break;
                    case 18:
                        setLabel(input.g());
                        break;
                    default:
                        if (a(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        public int getCode() {
            return this.code;
        }

        public boolean hasCode() {
            return this.codeSet;
        }

        public String getLabel() {
            return this.label;
        }

        public boolean hasLabel() {
            return this.labelSet;
        }

        /**
         * Creates an empty record and hands the bytes to the inherited a(byte[]), casting its
         * result back to this type. Fields start from their defaults, so only what the bytes
         * contain gets its flag raised.
         */
        public static IntStringRecord parseFrom(byte[] data) {
            return (IntStringRecord) new IntStringRecord().a(data);
        }
    }

    /**
     * Wraps a single optional field 1 whose value is a b.g.a_2 rather than a String. It is
     * written, sized and parsed with the same flag-gated pattern.
     */
    public static final class PayloadMessage extends b.g.e {
        /**
         * Starts as the static a_2.a until setPayload or parsing replaces it; getPayload returns
         * that object even while hasPayload is false.
         */
        private b.g.a_2 payload = b.g.a_2.a;
        private boolean payloadSet;
        private int sizeCache = -1;

        /**
         * Same entry pattern as the other parseFrom methods: a fresh instance, the inherited
         * a(byte[]), and a cast back to PayloadMessage.
         */
        public static PayloadMessage parseFrom(byte[] data) {
            return (PayloadMessage) new PayloadMessage().a(data);
        }

        @Override
        public int a() {
            if (this.sizeCache < 0) {
                b();
            }
            return this.sizeCache;
        }

        @Override
        public b.g.e a(b.g.b_2 input) {
            return mergeFrom(input);
        }

        /**
         * Unlike the setters for embedded records in this file, this one has no null check before
         * it raises the flag.
         */
        public PayloadMessage setPayload(b.g.a_2 value) {
            this.payloadSet = true;
            this.payload = value;
            return this;
        }

        @Override
        public void a(b.g.c_2 output) throws IOException {
            // Field 1 is the only thing written, so an instance that was never set writes nothing
            // and b() totals 0.
            if (hasPayload()) {
                output.a(1, getPayload());
            }
        }

        @Override
        public int b() {
            int size = 0;
            if (hasPayload()) {
                size = 0 + b.g.c_2.b(1, getPayload());
            }
            this.sizeCache = size;
            return size;
        }

        public PayloadMessage mergeFrom(b.g.b_2 input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    // 10 = 1 × 8 + 2: field 1 length-delimited, read with h() instead of the g()
                    // that text fields use, which yields the a_2 value that setPayload takes.
                    case 10:
                        setPayload(input.h());
                        break;
                    default:
                        if (a(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        public b.g.a_2 getPayload() {
            return this.payload;
        }

        public boolean hasPayload() {
            return this.payloadSet;
        }
    }

    /**
     * Pairs an a_2 data value at field 1 with an embedded CounterRecord at field 2. Both are
     * optional, and the nested record is filled through the input stream's a(value) call during
     * parsing.
     */
    public static final class PayloadWrapper extends b.g.e {
        private b.g.a_2 data = b.g.a_2.a;
        private boolean infoSet;
        private boolean dataSet;
        private int sizeCache = -1;
        /**
         * Null until setInfo runs or key 18 is parsed. getInfo returns null in that state, so
         * callers need hasInfo before they use it.
         */
        private CounterRecord info = null;

        public static PayloadWrapper parseFrom(byte[] data) {
            return (PayloadWrapper) new PayloadWrapper().a(data);
        }

        @Override
        public int a() {
            if (this.sizeCache < 0) {
                b();
            }
            return this.sizeCache;
        }

        @Override
        public b.g.e a(b.g.b_2 input) {
            return mergeFrom(input);
        }

        public PayloadWrapper setData(b.g.a_2 value) {
            this.dataSet = true;
            this.data = value;
            return this;
        }

        public PayloadWrapper setInfo(CounterRecord value) {
            // Rejects null so that infoSet can never be true while info is null. The writer and
            // the size pass call getInfo only when the flag is up, and they depend on this rule.
            if (value == null) {
                throw new NullPointerException();
            }
            this.infoSet = true;
            this.info = value;
            return this;
        }

        @Override
        public void a(b.g.c_2 output) throws IOException {
            if (hasData()) {
                output.a(1, getData());
            }
            if (hasInfo()) {
                // The nested CounterRecord is passed to output as a whole; which of its own fields
                // appear is decided by its own flags.
                output.a(2, getInfo());
            }
        }

        @Override
        public int b() {
            int size = 0;
            if (hasData()) {
                size = 0 + b.g.c_2.b(1, getData());
            }
            if (hasInfo()) {
                // Adds the nested record's contribution. This wrapper's cached total is not
                // refreshed when the nested CounterRecord is changed afterwards.
                size += b.g.c_2.b(2, getInfo());
            }
            this.sizeCache = size;
            return size;
        }

        public PayloadWrapper mergeFrom(b.g.b_2 input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    // 10 = 1 × 8 + 2: the data field, read with h() as in PayloadMessage.
                    case 10:
                        setData(input.h());
                        break;
                    // 18 = 2 × 8 + 2: a fresh CounterRecord is filled from the input and then
                    // stored. A second occurrence of the key replaces the first record instead of
                    // merging into it.
                    case 18:
                        CounterRecord value = new CounterRecord();
                        input.a(value);
                        setInfo(value);
                        break;
                    default:
                        if (a(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        public b.g.a_2 getData() {
            return this.data;
        }

        public boolean hasData() {
            return this.dataSet;
        }

        public boolean hasInfo() {
            return this.infoSet;
        }

        public CounterRecord getInfo() {
            return this.info;
        }
    }

    /**
     * Six optional fields numbered 1 to 6: two text fields, two longs, a boolean and an int, in
     * that order.
     */
    public static final class MetricsMessage extends b.g.e {
        private long total = 0;
        private boolean levelSet;
        private long count = 0;
        private boolean enabledSet;
        private int level = 0;
        private boolean totalSet;
        private boolean enabled = false;
        private String name = "";
        private boolean countSet;
        private String label = "";
        private int sizeCache = -1;
        private boolean labelSet;
        private boolean nameSet;

        public static MetricsMessage parseFrom(byte[] data) {
            return (MetricsMessage) new MetricsMessage().a(data);
        }

        /**
         * Lazy total, as in the other records: computed by b() on the first call and reused until
         * b() is called again.
         */
        @Override
        public int a() {
            if (this.sizeCache < 0) {
                b();
            }
            return this.sizeCache;
        }

        @Override
        public b.g.e a(b.g.b_2 input) {
            return mergeFrom(input);
        }

        public MetricsMessage setName(String value) {
            this.nameSet = true;
            this.name = value;
            return this;
        }

        public MetricsMessage setEnabled(boolean value) {
            this.enabledSet = true;
            this.enabled = value;
            return this;
        }

        public MetricsMessage setLevel(int value) {
            this.levelSet = true;
            this.level = value;
            return this;
        }

        public MetricsMessage setCount(long value) {
            this.countSet = true;
            this.count = value;
            return this;
        }

        /**
         * Emits the flagged fields in number order 1 to 6, whatever order the setters were called
         * in.
         */
        @Override
        public void a(b.g.c_2 output) throws IOException {
            if (hasName()) {
                output.a(1, getName());
            }
            if (hasLabel()) {
                output.a(2, getLabel());
            }
            // Both long fields use output.a here, c_2.c for size and input.c for parsing. That
            // trio differs from LargeRecord's long timestamp, which uses b, d and d, so each
            // field's three calls must be kept in step on their own.
            if (hasCount()) {
                output.a(3, getCount());
            }
            if (hasTotal()) {
                output.a(4, getTotal());
            }
            if (hasEnabled()) {
                // A false value is still written whenever hasEnabled is true, since only the flag
                // decides.
                output.a(5, isEnabled());
            }
            if (hasLevel()) {
                output.a(6, getLevel());
            }
        }

        @Override
        public int b() {
            // Sums the same six flag-gated fields the writer emits and caches the result; an empty
            // record totals 0.
            int size = 0;
            if (hasName()) {
                size = 0 + b.g.c_2.b(1, getName());
            }
            if (hasLabel()) {
                size += b.g.c_2.b(2, getLabel());
            }
            if (hasCount()) {
                size += b.g.c_2.c(3, getCount());
            }
            if (hasTotal()) {
                size += b.g.c_2.c(4, getTotal());
            }
            if (hasEnabled()) {
                size += b.g.c_2.b(5, isEnabled());
            }
            if (hasLevel()) {
                size += b.g.c_2.c(6, getLevel());
            }
            this.sizeCache = size;
            return size;
        }

        public MetricsMessage setTotal(long value) {
            this.totalSet = true;
            this.total = value;
            return this;
        }

        public MetricsMessage setLabel(String value) {
            this.labelSet = true;
            this.label = value;
            return this;
        }

        /**
         * Keys 10 and 18 are fields 1 and 2, length-delimited. Keys 24, 32, 40 and 48 are fields 3
         * to 6 with wire type 0, so the boolean at 40 is read by f() from a varint key. As
         * elsewhere, a repeated key overwrites and an unknown key goes to the inherited a(input,
         * tag).
         */
        public MetricsMessage mergeFrom(b.g.b_2 input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        setName(input.g());
                        break;
                    case 18:
                        setLabel(input.g());
                        break;
                    // 24 = 3 × 8 + 0: the count, read with c(), the reader this record pairs with
                    // its long fields.
                    case 24:
                        setCount(input.c());
                        break;
                    case 32:
                        setTotal(input.c());
                        break;
                    case 40:
                        setEnabled(input.f());
                        break;
                    case 48:
                        setLevel(input.e());
                        break;
                    default:
                        if (a(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        public String getName() {
            return this.name;
        }

        public boolean hasName() {
            return this.nameSet;
        }

        public String getLabel() {
            return this.label;
        }

        public boolean hasLabel() {
            return this.labelSet;
        }

        public long getCount() {
            return this.count;
        }

        public boolean hasCount() {
            return this.countSet;
        }

        public long getTotal() {
            return this.total;
        }

        public boolean hasTotal() {
            return this.totalSet;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public boolean hasEnabled() {
            return this.enabledSet;
        }

        public int getLevel() {
            return this.level;
        }

        public boolean hasLevel() {
            return this.levelSet;
        }
    }

    /**
     * Six optional text fields numbered 1 to 6. Adding a seventh means touching the writer, b(),
     * mergeFrom and a new setter, getter and flag together.
     */
    public static final class SixStringRecord extends b.g.e {
        private String fifth = "";
        private String second = "";
        private boolean thirdSet;
        private boolean fifthSet;
        private int sizeCache = -1;
        private String sixth = "";
        private boolean firstSet;
        private boolean sixthSet;
        private String fourth = "";
        private boolean fourthSet;
        private boolean secondSet;
        private String third = "";
        private String first = "";

        @Override
        public int a() {
            if (this.sizeCache < 0) {
                b();
            }
            return this.sizeCache;
        }

        @Override
        public b.g.e a(b.g.b_2 input) {
            return mergeFrom(input);
        }

        public SixStringRecord setFirst(String value) {
            this.firstSet = true;
            this.first = value;
            return this;
        }

        @Override
        public void a(b.g.c_2 output) throws IOException {
            // Fields are written in number order no matter when each setter was called; an unset
            // field contributes nothing.
            if (hasFirst()) {
                output.a(1, getFirst());
            }
            if (hasSecond()) {
                output.a(2, getSecond());
            }
            if (hasThird()) {
                output.a(3, getThird());
            }
            if (hasFourth()) {
                output.a(4, getFourth());
            }
            if (hasFifth()) {
                output.a(5, getFifth());
            }
            if (hasSixth()) {
                output.a(6, getSixth());
            }
        }

        @Override
        public int b() {
            // Each flagged text field adds its own contribution keyed by its number; the sum is
            // cached for a(), and it is 0 when no field is set.
            int size = 0;
            if (hasFirst()) {
                size = 0 + b.g.c_2.b(1, getFirst());
            }
            if (hasSecond()) {
                size += b.g.c_2.b(2, getSecond());
            }
            if (hasThird()) {
                size += b.g.c_2.b(3, getThird());
            }
            if (hasFourth()) {
                size += b.g.c_2.b(4, getFourth());
            }
            if (hasFifth()) {
                size += b.g.c_2.b(5, getFifth());
            }
            if (hasSixth()) {
                size += b.g.c_2.b(6, getSixth());
            }
            this.sizeCache = size;
            return size;
        }

        public SixStringRecord mergeFrom(b.g.b_2 input) {
            while (true) {
                int tag = input.a();
                // Each text field's key is its number times 8 plus 2; for example, field 6 gives 6
                // × 8 + 2 = 50, the last case below.
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        setFirst(input.g());
                        break;
                    case 18:
                        setSecond(input.g());
                        break;
                    case 26:
                        setThird(input.g());
                        break;
                    case 34:
                        setFourth(input.g());
                        break;
                    case 42:
                        setFifth(input.g());
                        break;
                    case 50:
                        setSixth(input.g());
                        break;
                    // Any key outside 10 to 50 in steps of 8 goes to the inherited a(input, tag),
                    // which decides whether the loop goes on.
                    default:
                        if (a(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        public SixStringRecord setSecond(String value) {
            this.secondSet = true;
            this.second = value;
            return this;
        }

        public SixStringRecord setThird(String value) {
            this.thirdSet = true;
            this.third = value;
            return this;
        }

        public SixStringRecord setFourth(String value) {
            this.fourthSet = true;
            this.fourth = value;
            return this;
        }

        public String getFirst() {
            return this.first;
        }

        public SixStringRecord setFifth(String value) {
            this.fifthSet = true;
            this.fifth = value;
            return this;
        }

        public boolean hasFirst() {
            return this.firstSet;
        }

        public SixStringRecord setSixth(String value) {
            this.sixthSet = true;
            this.sixth = value;
            return this;
        }

        public String getSecond() {
            return this.second;
        }

        public boolean hasSecond() {
            return this.secondSet;
        }

        public String getThird() {
            return this.third;
        }

        public boolean hasThird() {
            return this.thirdSet;
        }

        public String getFourth() {
            return this.fourth;
        }

        public boolean hasFourth() {
            return this.fourthSet;
        }

        public String getFifth() {
            return this.fifth;
        }

        public boolean hasFifth() {
            return this.fifthSet;
        }

        public String getSixth() {
            return this.sixth;
        }

        public boolean hasSixth() {
            return this.sixthSet;
        }
    }

    /**
     * Four optional values numbered 1, 3, 4 and 5, with no field 2. It is the type embedded by
     * PayloadWrapper, NestedRecord and ExtendedRecord, each of which builds a fresh instance per
     * parsed occurrence.
     */
    public static final class CounterRecord extends b.g.e {
        private int sizeCache = -1;
        private boolean enabledSet;
        private boolean enabled = false;
        private int count = 0;
        private boolean countSet;
        private int offset = 0;
        private boolean offsetSet;
        private int limit = 0;
        private boolean limitSet;

        /**
         * Creates an empty CounterRecord and passes the bytes to the inherited a(byte[]), casting
         * the result back.
         */
        public static CounterRecord parseFrom(byte[] data) {
            return (CounterRecord) new CounterRecord().a(data);
        }

        @Override
        public int a() {
            if (this.sizeCache < 0) {
                b();
            }
            return this.sizeCache;
        }

        @Override
        public b.g.e a(b.g.b_2 input) {
            return mergeFrom(input);
        }

        public CounterRecord setEnabled(boolean value) {
            this.enabledSet = true;
            this.enabled = value;
            return this;
        }

        public CounterRecord setCount(int value) {
            this.countSet = true;
            this.count = value;
            return this;
        }

        @Override
        public void a(b.g.c_2 output) throws IOException {
            // Emits field 1 and then jumps to 3. A change to any field number here must be
            // mirrored in b() and in the keys of mergeFrom.
            if (hasEnabled()) {
                output.a(1, isEnabled());
            }
            if (hasCount()) {
                output.a(3, getCount());
            }
            if (hasLimit()) {
                output.a(4, getLimit());
            }
            if (hasOffset()) {
                output.a(5, getOffset());
            }
        }

        @Override
        public int b() {
            // Totals the boolean and the three int fields when their flags are up, using the same
            // numbers as the writer, and caches the sum.
            int size = 0;
            if (hasEnabled()) {
                size = 0 + b.g.c_2.b(1, isEnabled());
            }
            if (hasCount()) {
                size += b.g.c_2.c(3, getCount());
            }
            if (hasLimit()) {
                size += b.g.c_2.c(4, getLimit());
            }
            if (hasOffset()) {
                size += b.g.c_2.c(5, getOffset());
            }
            this.sizeCache = size;
            return size;
        }

        public CounterRecord setLimit(int value) {
            this.limitSet = true;
            this.limit = value;
            return this;
        }

        public CounterRecord setOffset(int value) {
            this.offsetSet = true;
            this.offset = value;
            return this;
        }

        /**
         * Key 8 is field 1, read with f() as a boolean; 24, 32 and 40 are fields 3, 4 and 5 with
         * wire type 0. Key 16, which would be field 2, has no case and goes to the default branch.
         */
        public CounterRecord mergeFrom(b.g.b_2 input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        setEnabled(input.f());
                        break;
                    case 24:
                        setCount(input.e());
                        break;
                    case 32:
                        setLimit(input.e());
                        break;
                    case 40:
                        setOffset(input.e());
                        break;
                    default:
                        if (a(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public boolean hasEnabled() {
            return this.enabledSet;
        }

        public int getCount() {
            return this.count;
        }

        public boolean hasCount() {
            return this.countSet;
        }

        public int getLimit() {
            return this.limit;
        }

        public boolean hasLimit() {
            return this.limitSet;
        }

        public int getOffset() {
            return this.offset;
        }

        public boolean hasOffset() {
            return this.offsetSet;
        }
    }

    /**
     * A boolean at field 1 followed by three text fields at fields 2, 3 and 4, all optional.
     */
    public static final class FlagRecord extends b.g.e {
        private boolean titleSet;
        private String title = "";
        private int sizeCache = -1;
        private boolean authorSet;
        private String summary = "";
        private boolean visibleSet;
        private boolean summarySet;
        private String author = "";
        private boolean visible = false;

        public static FlagRecord parseFrom(byte[] data) {
            return (FlagRecord) new FlagRecord().a(data);
        }

        @Override
        public int a() {
            if (this.sizeCache < 0) {
                b();
            }
            return this.sizeCache;
        }

        @Override
        public b.g.e a(b.g.b_2 input) {
            return mergeFrom(input);
        }

        public FlagRecord setTitle(String value) {
            this.titleSet = true;
            this.title = value;
            return this;
        }

        public FlagRecord setVisible(boolean value) {
            this.visibleSet = true;
            this.visible = value;
            return this;
        }

        public FlagRecord setAuthor(String value) {
            this.authorSet = true;
            this.author = value;
            return this;
        }

        @Override
        public void a(b.g.c_2 output) throws IOException {
            // Writes in number order: the boolean first, then the three text fields. A field whose
            // flag is down is skipped even if its value was never changed.
            if (hasVisible()) {
                output.a(1, isVisible());
            }
            if (hasTitle()) {
                output.a(2, getTitle());
            }
            if (hasAuthor()) {
                output.a(3, getAuthor());
            }
            if (hasSummary()) {
                output.a(4, getSummary());
            }
        }

        @Override
        public int b() {
            // Sums the flagged fields in the same order and caches the total for a().
            int size = 0;
            if (hasVisible()) {
                size = 0 + b.g.c_2.b(1, isVisible());
            }
            if (hasTitle()) {
                size += b.g.c_2.b(2, getTitle());
            }
            if (hasAuthor()) {
                size += b.g.c_2.b(3, getAuthor());
            }
            if (hasSummary()) {
                size += b.g.c_2.b(4, getSummary());
            }
            this.sizeCache = size;
            return size;
        }

        /**
         * Key 8 = 1 × 8 + 0 carries the boolean; 18, 26 and 34 are fields 2 to 4 as
         * length-delimited text read with g().
         */
        public FlagRecord mergeFrom(b.g.b_2 input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        setVisible(input.f());
                        break;
                    case 18:
                        setTitle(input.g());
                        break;
                    case 26:
                        setAuthor(input.g());
                        break;
                    case 34:
                        setSummary(input.g());
                        break;
                    default:
                        if (a(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        public FlagRecord setSummary(String value) {
            this.summarySet = true;
            this.summary = value;
            return this;
        }

        public boolean isVisible() {
            return this.visible;
        }

        public boolean hasVisible() {
            return this.visibleSet;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean hasTitle() {
            return this.titleSet;
        }

        public String getAuthor() {
            return this.author;
        }

        public boolean hasAuthor() {
            return this.authorSet;
        }

        public String getSummary() {
            return this.summary;
        }

        public boolean hasSummary() {
            return this.summarySet;
        }
    }

    /**
     * Two text fields at 1 and 2 and an embedded CounterRecord at field 3. The null rule and the
     * replace-on-repeat behaviour for the nested record are the same as in PayloadWrapper.
     */
    public static final class NestedRecord extends b.g.e {
        /**
         * Null until setDetail runs or key 26 is parsed, so getDetail can return null while
         * hasDetail is false.
         */
        private CounterRecord detail = null;
        private boolean nameSet;
        private boolean labelSet;
        private int sizeCache = -1;
        private boolean detailSet;
        private String label = "";
        private String name = "";

        public static NestedRecord parseFrom(byte[] data) {
            return (NestedRecord) new NestedRecord().a(data);
        }

        @Override
        public int a() {
            if (this.sizeCache < 0) {
                b();
            }
            return this.sizeCache;
        }

        @Override
        public b.g.e a(b.g.b_2 input) {
            return mergeFrom(input);
        }

        public NestedRecord setDetail(CounterRecord value) {
            // Refusing null keeps detailSet and a non-null detail in step, which the writer and
            // the size pass depend on when they call getDetail.
            if (value == null) {
                throw new NullPointerException();
            }
            this.detailSet = true;
            this.detail = value;
            return this;
        }

        public NestedRecord setName(String value) {
            this.nameSet = true;
            this.name = value;
            return this;
        }

        @Override
        public void a(b.g.c_2 output) throws IOException {
            if (hasName()) {
                output.a(1, getName());
            }
            if (hasLabel()) {
                output.a(2, getLabel());
            }
            if (hasDetail()) {
                // The embedded record goes out last as field 3, after the two text fields.
                output.a(3, getDetail());
            }
        }

        @Override
        public int b() {
            int size = 0;
            if (hasName()) {
                size = 0 + b.g.c_2.b(1, getName());
            }
            if (hasLabel()) {
                size += b.g.c_2.b(2, getLabel());
            }
            if (hasDetail()) {
                size += b.g.c_2.b(3, getDetail());
            }
            this.sizeCache = size;
            return size;
        }

        public NestedRecord mergeFrom(b.g.b_2 input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        setName(input.g());
                        break;
                    case 18:
                        setLabel(input.g());
                        break;
                    // 26 = 3 × 8 + 2. In other records this key carries text, but here it is
                    // decoded into a new CounterRecord, so a key's meaning depends on which record
                    // is parsing.
                    case 26:
                        CounterRecord value = new CounterRecord();
                        input.a(value);
                        setDetail(value);
                        break;
                    default:
                        if (a(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        public NestedRecord setLabel(String value) {
            this.labelSet = true;
            this.label = value;
            return this;
        }

        public String getName() {
            return this.name;
        }

        public boolean hasName() {
            return this.nameSet;
        }

        public String getLabel() {
            return this.label;
        }

        public boolean hasLabel() {
            return this.labelSet;
        }

        public boolean hasDetail() {
            return this.detailSet;
        }

        public CounterRecord getDetail() {
            return this.detail;
        }
    }

    /**
     * Ten optional fields: an int code at 1, text at 2, 3, 4, 6, 7 and 8, ints at 5 and 10, and an
     * embedded CounterRecord at 9.
     */
    public static final class ExtendedRecord extends b.g.e {
        private String url = "";
        private boolean urlSet;
        private boolean codeSet;
        private boolean subtitleSet;
        private String subtitle = "";
        private int score = 0;
        private boolean titleSet;
        private boolean authorSet;
        private String phone = "";
        private boolean phoneSet;
        private String email = "";
        /**
         * Null until setAddress runs or key 74 is parsed; hasAddress must be checked before
         * getAddress is used.
         */
        private CounterRecord address = null;
        private boolean scoreSet;
        private int rank = 0;
        private boolean emailSet;
        private int code = 0;
        private boolean addressSet;
        private String author = "";
        private boolean rankSet;
        private int sizeCache = -1;
        private String title = "";

        @Override
        public int a() {
            if (this.sizeCache < 0) {
                b();
            }
            return this.sizeCache;
        }

        @Override
        public b.g.e a(b.g.b_2 input) {
            return mergeFrom(input);
        }

        public ExtendedRecord setCode(int value) {
            this.codeSet = true;
            this.code = value;
            return this;
        }

        public ExtendedRecord setAddress(CounterRecord value) {
            // Refusing null keeps addressSet true only when there is a record to pass to the
            // writer and the size pass.
            if (value == null) {
                throw new NullPointerException();
            }
            this.addressSet = true;
            this.address = value;
            return this;
        }

        public ExtendedRecord setTitle(String value) {
            this.titleSet = true;
            this.title = value;
            return this;
        }

        @Override
        public void a(b.g.c_2 output) throws IOException {
            // Field 1 is the only int field in the file written with output.b. It pairs with c_2.d
            // in b() and input.i() in mergeFrom, while every other int field uses a, c and e.
            if (hasCode()) {
                output.b(1, getCode());
            }
            if (hasTitle()) {
                output.a(2, getTitle());
            }
            if (hasSubtitle()) {
                output.a(3, getSubtitle());
            }
            if (hasUrl()) {
                output.a(4, getUrl());
            }
            if (hasRank()) {
                output.a(5, getRank());
            }
            if (hasAuthor()) {
                output.a(6, getAuthor());
            }
            if (hasEmail()) {
                output.a(7, getEmail());
            }
            if (hasPhone()) {
                output.a(8, getPhone());
            }
            if (hasAddress()) {
                // The embedded CounterRecord goes out as field 9, between the phone text and the
                // score.
                output.a(9, getAddress());
            }
            if (hasScore()) {
                output.a(10, getScore());
            }
        }

        @Override
        public int b() {
            // Totals the ten flag-gated fields with the same numbers and helpers as the writer,
            // including d for field 1, and caches the sum.
            int size = 0;
            if (hasCode()) {
                size = 0 + b.g.c_2.d(1, getCode());
            }
            if (hasTitle()) {
                size += b.g.c_2.b(2, getTitle());
            }
            if (hasSubtitle()) {
                size += b.g.c_2.b(3, getSubtitle());
            }
            if (hasUrl()) {
                size += b.g.c_2.b(4, getUrl());
            }
            if (hasRank()) {
                size += b.g.c_2.c(5, getRank());
            }
            if (hasAuthor()) {
                size += b.g.c_2.b(6, getAuthor());
            }
            if (hasEmail()) {
                size += b.g.c_2.b(7, getEmail());
            }
            if (hasPhone()) {
                size += b.g.c_2.b(8, getPhone());
            }
            if (hasAddress()) {
                size += b.g.c_2.b(9, getAddress());
            }
            if (hasScore()) {
                size += b.g.c_2.c(10, getScore());
            }
            this.sizeCache = size;
            return size;
        }

        public ExtendedRecord setRank(int value) {
            this.rankSet = true;
            this.rank = value;
            return this;
        }

        /**
         * Key 8 reads field 1 with i(), consistent with how it is written and sized. 74 = 9 × 8 +
         * 2 is the only key here that builds a nested record, and 80 = 10 × 8 + 0 is the score.
         */
        public ExtendedRecord mergeFrom(b.g.b_2 input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        setCode(input.i());
                        break;
                    case 18:
                        setTitle(input.g());
                        break;
                    case 26:
                        setSubtitle(input.g());
                        break;
                    case 34:
                        setUrl(input.g());
                        break;
                    case 40:
                        setRank(input.e());
                        break;
                    case 50:
                        setAuthor(input.g());
                        break;
                    case 58:
                        setEmail(input.g());
                        break;
                    case 66:
                        setPhone(input.g());
                        break;
                    case 74:
                        // A new CounterRecord is filled for each occurrence, so a repeated field 9
                        // replaces the earlier address rather than combining with it.
                        CounterRecord value = new CounterRecord();
                        input.a(value);
                        setAddress(value);
                        break;
                    case 80:
                        setScore(input.e());
                        break;
                    default:
                        // Unlisted keys, including 16, which would be field 2 as a varint, go to
                        // the inherited a(input, tag).
                        if (a(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        public ExtendedRecord setSubtitle(String value) {
            this.subtitleSet = true;
            this.subtitle = value;
            return this;
        }

        public ExtendedRecord setScore(int value) {
            this.scoreSet = true;
            this.score = value;
            return this;
        }

        public ExtendedRecord setUrl(String value) {
            this.urlSet = true;
            this.url = value;
            return this;
        }

        public int getCode() {
            return this.code;
        }

        public ExtendedRecord setAuthor(String value) {
            this.authorSet = true;
            this.author = value;
            return this;
        }

        public ExtendedRecord setEmail(String value) {
            this.emailSet = true;
            this.email = value;
            return this;
        }

        public boolean hasCode() {
            return this.codeSet;
        }

        public ExtendedRecord setPhone(String value) {
            this.phoneSet = true;
            this.phone = value;
            return this;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean hasTitle() {
            return this.titleSet;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        public boolean hasSubtitle() {
            return this.subtitleSet;
        }

        public String getUrl() {
            return this.url;
        }

        public boolean hasUrl() {
            return this.urlSet;
        }

        public int getRank() {
            return this.rank;
        }

        public boolean hasRank() {
            return this.rankSet;
        }

        public String getAuthor() {
            return this.author;
        }

        public boolean hasAuthor() {
            return this.authorSet;
        }

        public String getEmail() {
            return this.email;
        }

        public boolean hasEmail() {
            return this.emailSet;
        }

        public String getPhone() {
            return this.phone;
        }

        public boolean hasPhone() {
            return this.phoneSet;
        }

        public boolean hasAddress() {
            return this.addressSet;
        }

        public CounterRecord getAddress() {
            return this.address;
        }

        public int getScore() {
            return this.score;
        }

        public boolean hasScore() {
            return this.scoreSet;
        }
    }

    /**
     * Three optional text fields at fields 1, 2 and 3, with keys 10, 18 and 26; the smallest
     * all-text record here.
     */
    public static final class TextRecord extends b.g.e {
        private boolean firstSet;
        private String second = "";
        private int sizeCache = -1;
        private String first = "";
        private String third = "";
        private boolean secondSet;
        private boolean thirdSet;

        public static TextRecord parseFrom(byte[] data) {
            return (TextRecord) new TextRecord().a(data);
        }

        @Override
        public int a() {
            if (this.sizeCache < 0) {
                b();
            }
            return this.sizeCache;
        }

        @Override
        public b.g.e a(b.g.b_2 input) {
            return mergeFrom(input);
        }

        public TextRecord setFirst(String value) {
            this.firstSet = true;
            this.first = value;
            return this;
        }

        @Override
        public void a(b.g.c_2 output) throws IOException {
            // Writes the three text fields in number order, skipping any whose flag is down.
            if (hasFirst()) {
                output.a(1, getFirst());
            }
            if (hasSecond()) {
                output.a(2, getSecond());
            }
            if (hasThird()) {
                output.a(3, getThird());
            }
        }

        @Override
        public int b() {
            // Sums the flagged text fields and caches the result; with none set the total is 0.
            int size = 0;
            if (hasFirst()) {
                size = 0 + b.g.c_2.b(1, getFirst());
            }
            if (hasSecond()) {
                size += b.g.c_2.b(2, getSecond());
            }
            if (hasThird()) {
                size += b.g.c_2.b(3, getThird());
            }
            this.sizeCache = size;
            return size;
        }

        /**
         * Each key is the field number × 8 + 2, so 10, 18 and 26 map to fields 1, 2 and 3. A
         * repeated key overwrites, and any other key goes to the inherited a(input, tag).
         */
        public TextRecord mergeFrom(b.g.b_2 input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        setFirst(input.g());
                        break;
                    case 18:
                        setSecond(input.g());
                        break;
                    case 26:
                        setThird(input.g());
                        break;
                    default:
                        if (a(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        public TextRecord setSecond(String value) {
            this.secondSet = true;
            this.second = value;
            return this;
        }

        public TextRecord setThird(String value) {
            this.thirdSet = true;
            this.third = value;
            return this;
        }

        public String getFirst() {
            return this.first;
        }

        public boolean hasFirst() {
            return this.firstSet;
        }

        public String getSecond() {
            return this.second;
        }

        public boolean hasSecond() {
            return this.secondSet;
        }

        public String getThird() {
            return this.third;
        }

        public boolean hasThird() {
            return this.thirdSet;
        }
    }
}
