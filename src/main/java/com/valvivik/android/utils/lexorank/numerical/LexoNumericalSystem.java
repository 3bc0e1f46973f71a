/*
 * Describes a number system by its base, sign characters and radix-point character, and converts
 * between characters and digits.
 */
package com.valvivik.android.utils.lexorank.numerical;

public interface LexoNumericalSystem {
  String getName();

  int getBase();

  char getNegativeChar();

  char getPositiveChar();

  char getRadixPointChar();

  int toDigit(char ch);

  char toChar(int digit);
}
