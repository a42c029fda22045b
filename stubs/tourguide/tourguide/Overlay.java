/*
 * Stand-in for the tour-guide library's overlay: when given, TourGuide dims the screen with a
 * translucent layer that lets touches through.
 */
package tourguide.tourguide;

public class Overlay {
}
