package model;

/**
 * One walkthrough card: a message and the drawable shown above it.
 */
public class WalkthroughPage {

    private final String message;
    private final int imageResId;

    public WalkthroughPage(String message, int imageResId) {
        this.message = message;
        this.imageResId = imageResId;
    }

    public String getMessage() {
        return message;
    }

    public int getImageResId() {
        return imageResId;
    }
}
