package gm;

/** A source of secret characters, read once into an array that the reader wipes after use. */
public interface CharSource {
    char[] readChars();
}
