package at.grabner.circleprogress;

/**
 * Stand-in for CircleProgressView's TextMode: TEXT shows the text that was set.
 */
public enum TextMode {
    TEXT
}
