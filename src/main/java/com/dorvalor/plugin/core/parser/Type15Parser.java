package com.dorvalor.plugin.core.parser;

public final class Type15Parser extends ChunkParser {
}
