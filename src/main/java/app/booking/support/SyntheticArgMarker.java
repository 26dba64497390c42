package app.booking.support;

/**
 * Empty marker type. Card-type constructors accept it as an ignored argument.
 */
public class SyntheticArgMarker {
}
