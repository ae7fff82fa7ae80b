/*
 * Implements the ZXing Writer interface for PDF417 barcodes. encode checks the format, applies any
 * hints to a PDF417 encoder and hands it to encodeScaled. encodeScaled builds the barcode, turns
 * it to match the target orientation, scales it by the largest whole factor that fits, and copies
 * it into a BitMatrix with a margin. rotate and toBitMatrix do the turning and the copying.
 */
package pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

public final class PDF417Writer implements Writer {

    /**
     * The output adds the margin on every side: a 3-row, 10-column input with margin 2 gives a
     * matrix 14 wide and 7 tall. Input row 0 lands on the bottom edge and later rows move upward,
     * so the image is flipped vertically. Only cells equal to 1 are set, and the input needs at
     * least one row because row 0 sets the width.
     */
    public static BitMatrix toBitMatrix(byte[][] inputMatrix, int margin) {
        int totalMargin = margin * 2;
        BitMatrix outputMatrix = new BitMatrix(
                inputMatrix[0].length + totalMargin,
                inputMatrix.length + totalMargin);
        outputMatrix.clear();
        int y = outputMatrix.getHeight() - margin - 1;
        for (int row = 0; row < inputMatrix.length; row++) {
            byte[] inputRow = inputMatrix[row];
            for (int col = 0; col < inputMatrix[0].length; col++) {
                if (inputRow[col] == 1) {
                    outputMatrix.set(col + margin, y);
                }
            }
            y--;
        }
        return outputMatrix;
    }

    public static BitMatrix encodeScaled(PDF417 pdf417Encoder, String contents,
                                         int ecLevel, int width, int height, int margin) throws WriterException {
        pdf417Encoder.generateBarcodeLogic(contents, ecLevel);
        // This first pass, at scale 1 across and 4 down, serves to measure the barcode for the
        // orientation and scale decisions.
        byte[][] matrix = pdf417Encoder.getBarcodeMatrix().getScaledMatrix(1, 4);

        boolean rotated = false;
        // Rotates when exactly one of the two is tall: a target taller than wide with a wide
        // barcode, or the reverse. A square target counts as wide.
        boolean needsRotation = height > width != matrix[0].length < matrix.length;
        if (needsRotation) {
            matrix = rotate(matrix);
            rotated = true;
        }

        int scaleX = width / matrix[0].length;
        int scaleY = height / matrix.length;
        // Takes the smaller whole ratio: a 200-column, 60-row matrix in a 600-by-400 target gives
        // 3 and 6, so the scale is 3.
        int scale = scaleX < scaleY ? scaleX : scaleY;

        if (scale > 1) {
            // Regenerates at the chosen scale, keeping the vertical factor four times the
            // horizontal one, and rotates again because the fresh matrix is unrotated. At a scale
            // of 1 or less the measuring matrix is used as it is, even if it is larger than the
            // target.
            matrix = pdf417Encoder.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
            if (rotated) {
                matrix = rotate(matrix);
            }
        }
        return toBitMatrix(matrix, margin);
    }

    /**
     * Turns the matrix a quarter turn clockwise: input row i becomes output column length-1-i, so
     * the first row ends up as the last column.
     */
    public static byte[][] rotate(byte[][] inputMatrix) {
        byte[][] rotatedMatrix = new byte[inputMatrix[0].length][inputMatrix.length];
        for (int i = 0; i < inputMatrix.length; i++) {
            int reversedY = inputMatrix.length - i - 1;
            for (int j = 0; j < inputMatrix[0].length; j++) {
                rotatedMatrix[j][reversedY] = inputMatrix[i][j];
            }
        }
        return rotatedMatrix;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat barcodeFormat,
                            int width, int height) throws WriterException {
        return encode(contents, barcodeFormat, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat barcodeFormat,
                            int width, int height, Map map) throws WriterException {
        if (barcodeFormat != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + barcodeFormat);
        }
        PDF417 pdf417Encoder = new PDF417();
        // Uses a 30-cell margin and error-correction level 2 unless hints override them.
        int margin = 30;
        int ecLevel = 2;

        if (map != null) {
            if (map.containsKey(EncodeHintType.PDF417_COMPACT)) {
                // Hint values are read through toString, so a Boolean or its text both work here;
                // any text other than "true" turns compact mode off.
                pdf417Encoder.setCompact(
                        Boolean.valueOf(map.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            // An unknown compaction name makes Compaction.valueOf throw IllegalArgumentException.
            if (map.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                pdf417Encoder.setCompaction(
                        Compaction.valueOf(map.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            // This hint must be a Dimensions object, because it is cast directly rather than read
            // through toString; any other type throws ClassCastException.
            if (map.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                // dimension hints set the column and row limits of the encoder
                Dimensions dimensions = (Dimensions) map.get(EncodeHintType.PDF417_DIMENSIONS);
                pdf417Encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(),
                        dimensions.getMaxRows(), dimensions.getMinRows());
            }
            // Margin and error-correction hints must have integer text, or parseInt throws
            // NumberFormatException.
            if (map.containsKey(EncodeHintType.MARGIN)) {
                margin = Integer.parseInt(map.get(EncodeHintType.MARGIN).toString());
            }
            if (map.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                ecLevel = Integer.parseInt(map.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            // An unknown charset name makes Charset.forName throw before any encoding starts.
            if (map.containsKey(EncodeHintType.CHARACTER_SET)) {
                pdf417Encoder.setEncoding(
                        Charset.forName(map.get(EncodeHintType.CHARACTER_SET).toString()));
            }
        }
        return encodeScaled(pdf417Encoder, contents, ecLevel, width, height, margin);
    }
}
