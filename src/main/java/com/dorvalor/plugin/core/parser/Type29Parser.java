package com.dorvalor.plugin.core.parser;

public final class Type29Parser extends ChunkParser {
}
