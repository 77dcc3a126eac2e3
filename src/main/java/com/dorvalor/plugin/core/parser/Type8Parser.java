package com.dorvalor.plugin.core.parser;

public final class Type8Parser extends ChunkParser {
}
