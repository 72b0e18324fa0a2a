/*
 * Loads a string resource and fills its {name} placeholders from same-named public fields of a
 * PlaceholderSource. Reflection reads each field, and the field's toString() is substituted
 * literally. If the resource is missing or empty, the result is an empty string.
 */
package com.fendevio.botstafa.util;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.Arrays;

public class LocalizedReplaceableString {
  private int resId;
  private String[] placeholderNames;

  public LocalizedReplaceableString(
    int resId,
    @NonNull String[] placeholder
  ) {
    this.resId = resId;
    this.placeholderNames = placeholder;
  }

  @Keep
  @NonNull
  public String getString(
    @NonNull Context context,
    @NonNull PlaceholderSource placeholderSource
  ) {
    // A one-element array lets the forEach lambda below reassign the running result.
    final String[] retVal = {""};
    try {
      retVal[0] = context.getString(resId);
    } catch (Resources.NotFoundException ignored) {
      return "";
    }
    if (retVal[0].isEmpty()) return "";

    Arrays.stream(this.placeholderNames).forEach((String placeholderName) -> {
      String placeholderString;
      try {
        // getField finds only public fields, inherited ones included. A placeholder with no such
        // field is left untouched in the text.
        Field f = placeholderSource.getClass().getField(placeholderName);
        f.setAccessible(true);
        // A null field value throws NullPointerException here, which is caught, so that
        // placeholder is skipped.
        placeholderString = f.get(placeholderSource).toString();
      } catch (NoSuchFieldException | IllegalAccessException | ClassCastException | NullPointerException e) {
        return;
      }
      // For example, the name "user" becomes "{user}", and every occurrence of that is replaced.
      placeholderName = '{' + placeholderName + '}';
      retVal[0] = ChatTextUtils.replaceLiteral(retVal[0], placeholderName, placeholderString);
    });

    return retVal[0];
  }
}
