package app.ids;

/**
 * A value of -1 marks a field that has not been set yet.
 */
final class LocationSnapshot {
  private double latitude = -1;
  private double longitude = -1;

  double altitude = -1;
  float accuracy = -1;
  long  timestamp = -1;
  double speed = 0;
  double bearing = 0;

}
