package cz.bellara.jay;

/**
 * A generated class to know data binding variable names
 */
public class BR {
  /**
   * Id 0 refers to all bindable properties at once; the other ids must equal the keys in
   * InnerBrLookup.
   */
  public static final int _all = 0;
  public static final int defaultAudioStream = 3;
  public static final int viewModel = 2;
  public static final int viewmodel = 1;
}
