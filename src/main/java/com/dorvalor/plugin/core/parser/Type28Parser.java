package com.dorvalor.plugin.core.parser;

public final class Type28Parser extends ChunkParser {
}
