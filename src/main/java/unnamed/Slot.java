package unnamed;

/**
 * Entry type of IndexNavigator's slot array; it has no members.
 */
public class Slot {
}
