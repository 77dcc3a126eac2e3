package com.dorvalor.plugin.core.parser;

public final class Type2Parser extends ChunkParser {
}
