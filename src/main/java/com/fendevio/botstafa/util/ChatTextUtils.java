package com.fendevio.botstafa.util;

import android.util.Patterns;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.fendevio.botstafa.bot.Botstafa;
import com.fendevio.botstafa.services.BotService;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatTextUtils {



  /**
   * This is read once when the class initializes, and formatMessage uses whatever this field
   * holds.
   */
  public static Botstafa bot = BotService.getBot();
  private static Pattern pattern;
  public static String gamePlaceholder = "{game}";
  public static String uptimePlaceholder = "{uptime}";
  public static String counterPlaceholder = "{counter}";
  public static String userPlaceholder = "{user}";


  /**
   * This method builds the pattern to search for
   *
   * @param ignoreCase Flag for case insensitivity
   * @param pattern The pattern
   * @return The final pattern string
   *
   */
  private static String buildLiteralPattern(boolean ignoreCase, String pattern)
  {
    // Pattern.quote makes every character literal. For example, "a.b" becomes "(\Qa.b\E)", which
    // matches only that exact text.
    return ((ignoreCase) ? "(?i)(" : "(") + Pattern.quote(pattern) + ")";
  }


  /**
   * This method replaces a string literal ignoring all regex stuff
   *
   * @param source The original string
   * @param searchString The string to search for
   * @param replaceString The string to replace the search string with
   * @return The new string
   *
   */
  public static String replaceLiteral(final String source, final String searchString, final String replaceString)
  {
    // An empty search string would match between every character, so source is returned unchanged.
    if (searchString.length() != 0) {
      pattern = Pattern.compile(buildLiteralPattern(false, searchString));
      Matcher m = pattern.matcher(source);
      // quoteReplacement keeps "$" and "\" in the replacement literal instead of treating them as
      // group references.
      return m.replaceAll(Matcher.quoteReplacement(replaceString));
    }
    return source;
  }


  /**
   * Inserts something at the cursor position
   *
   * @param editText The EditText in which to insert the value
   * @param value String to be inserted
   */
  public static void insertAtCursor(EditText editText, String value) {
    // With no selection these report -1, which is clamped to 0. A backward selection has start
    // after end, hence min and max.
    int start = Math.max(editText.getSelectionStart(), 0);
    int end = Math.max(editText.getSelectionEnd(), 0);
    editText.getText().replace(Math.min(start, end), Math.max(start, end),
      value, 0, value.length());
  }


  /**
   * Checks if word is URL
   *
   * @param word Word to check
   * @return True if url
   */
  public static boolean isUrl(String word) {
    // find() accepts a URL anywhere in the word, not only a whole-word match.
    return Patterns.WEB_URL.matcher(word).find();
  }


/**
   * This method gives the ability to search for a substring in a case insensitive way
   *
   * @param input          The input string
   * @param searchFor The string to search for
   * @return true if found, false otherwise
   * @see Pattern
   * @see Matcher
   */
  public static boolean containsIgnoreCase(final String input, final String searchFor)
  {
    // An empty search string yields false, unlike String.contains.
    if (searchFor.length() != 0) {
      pattern = Pattern.compile(buildLiteralPattern(true, searchFor));
      Matcher m = pattern.matcher(input);
      return m.find();
    }
    return false;
  }


  /**
   * This method replaces the placeholders in a message
   *
   * @param message The message
   * @param userName The user name to replace the user placeholder
   * @return The formatted message
   */
  public static String formatMessage(String message, String userName)
  {
    // {game} receives the bot's game. Replacements run in order, so a value containing a later
    // placeholder is expanded too. A null userName yields "@null".
    if (message == null) return "";

    // Replace game placeholder
    message = ChatTextUtils.replaceLiteral(message, ChatTextUtils.gamePlaceholder, bot.getGame());
    // Replace Uptime placeholder
    message = ChatTextUtils.replaceLiteral(message, uptimePlaceholder, bot.getFormattedUptime());
    // Replace counter placeholder
    message = ChatTextUtils.replaceLiteral(message, counterPlaceholder, Integer.toString(bot.getCounter()));
    // Replace user
    message = ChatTextUtils.replaceLiteral(message, userPlaceholder, "@" + userName);

    return message;
  }


  /**
   * This method checks if a string is in all-uppercase
   * @param string The original string
   * @return True if all-uppercase, false otherwise
   */
  public static boolean isAllUpperCase(String string){
    if (string.isEmpty()){
      return false;
    }
    // Text without letters, such as "123!", counts as all-uppercase. Only empty text is rejected.
    return string.equals(string.toUpperCase(Locale.getDefault()));
  }

  public static boolean isValidTwitchUserName(@NonNull String maybeValidName) {
    if (maybeValidName.length() == 0) return false;
    // Optional leading '#', then a letter or digit, then 2 to 24 letters, digits or underscores: 3
    // to 25 characters besides '#', for example "#ab_c".
    pattern = Pattern.compile("^(#)?[a-zA-Z0-9][\\w]{2,24}$");
    return pattern.matcher(maybeValidName).matches();
  }
}
