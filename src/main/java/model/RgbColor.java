package model;

/**
 * An RGB triple on the 0-255 scale, one entry of the Adjust screen's colour-temperature table.
 */
public class RgbColor {

    private int red;
    private int green;
    private int blue;

    public RgbColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
