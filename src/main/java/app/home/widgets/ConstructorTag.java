package app.home.widgets;

/**
 * Marker type passed as null to the view holder constructors of {@link MembershipCardAdapter}.
 */
public class ConstructorTag {
}
