package com.dorvalor.plugin.core.parser;

public final class Type6Parser extends ChunkParser {
}
