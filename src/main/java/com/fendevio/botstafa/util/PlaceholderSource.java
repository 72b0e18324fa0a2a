package com.fendevio.botstafa.util;

/**
 * Marker interface used to translate localized strings that have placeholders
 */
public interface PlaceholderSource { }
