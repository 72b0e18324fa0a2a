/*
 * Builds random strings of a fixed length by drawing each character independently and uniformly
 * from a symbol set. By default the set is the 62 ASCII letters and digits, and the random source
 * is a SecureRandom.
 */
package com.fendevio.botstafa.util;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class RandomStringGenerator {
  private static final String lowercaseLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toLowerCase(Locale.ROOT);
  private static final String alphabetAndDigits = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
    lowercaseLetters +
    "0123456789";

  private final Random random;

  private final char[] symbols;

  /**
   * One buffer is allocated per instance and overwritten on every generate() call.
   */
  private final char[] buffer;

  public RandomStringGenerator(int length) {
    this(length, new SecureRandom());
  }

  public RandomStringGenerator(int length, Random random) {
    this(length, random, alphabetAndDigits);
  }

  /**
   * The length must be at least 1 and the symbol set must hold at least two characters, or
   * IllegalArgumentException is thrown. A null random throws NullPointerException.
   */
  public RandomStringGenerator(int length, Random random, String symbols) {
    if (length < 1) throw new IllegalArgumentException();
    if (symbols.length() < 2) throw new IllegalArgumentException();
    this.random = Objects.requireNonNull(random);
    this.symbols = symbols.toCharArray();
    this.buffer = new char[length];
  }

  public String generate() {
    for (int idx = 0; idx < buffer.length; ++idx)
      buffer[idx] = symbols[random.nextInt(symbols.length)];
    return new String(buffer);
  }
}
