/*
 * Stand-in for the tour-guide library's pointer, which no registry here serves: when given,
 * TourGuide marks the target's centre with a dot.
 */
package tourguide.tourguide;

public class Pointer {
}
