package app.codec;

import com.google.flatbuffers.FlatBufferBuilder;

/** Builds FlatBuffers records; flatbuffers-java's builder does the work. */
public class Encoder extends FlatBufferBuilder {
}
