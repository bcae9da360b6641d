package de.lorvito.sendxms;

/**
 * One network operator of CarrierComboBox with its mobile country and network codes.
 */
final class CarrierInfo {
  final String country;
  final String name;
  final String mcc;
  final String mnc;

  CarrierInfo(String country, String name, String mcc, String mnc) {
    this.country = country;
    this.name = name;
    this.mcc = mcc;
    this.mnc = mnc;
  }

  /**
   * The combo's text and tooltip, for example "Germany T-Mobile (262/01)"; blank for the first
   * entry.
   */
  @Override
  public final String toString() {
    return mcc.length() == 0 ? " " : country + " " + name + " (" + mcc + "/" + mnc + ")";
  }
}
