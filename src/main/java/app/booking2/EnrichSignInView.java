package app.booking2;

/**
 * This is the view contract between {@link EnrichValidator} and {@link EnrichSignInDialog}.
 */
public interface EnrichSignInView {

  String getNumber();
  void showPasswordRequiredError();
  String getPassword();
  void clearPasswordError();
  void clearNumberError();
  /**
   * errorText is a string resource id that the implementation turns into text.
   */
  void showNumberError(int errorText);
}
