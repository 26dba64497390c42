package app.ui.widgets.text;

/**
 * Marker type passed as null to the listener constructors of {@link AutoSizeTextHelper}.
 */
public class AutoSizeTag {
}
