package multidex;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

/**
 * Locates the ZIP End Of Central Directory record and reads the central directory's size and
 * offset from it.
 */
public final class ZipEndRecordReader {

    public static CentralDirectoryInfo findEndOfCentralDirectory(RandomAccessFile raf)
            throws IOException {
        // Search backwards from the last possible record position for the
        // End Of Central Directory signature, going back at most 64 KiB.
        // 22 is the size of the record without its trailing comment.
        long scanOffset = raf.length() - 22;
        // A file shorter than 22 bytes cannot hold the record.
        if (scanOffset < 0) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }

        // The trailing comment is at most 64 KiB. For example, a 100,000-byte file scans from
        // 99,978 down to 34,442.
        long limit = scanOffset - 64 * 1024;
        limit = limit >= 0 ? limit : 0;

        // ZIP fields are little-endian but readInt reads big-endian, so the signature is compared
        // byte-reversed.
        int ourEndSignature = Integer.reverseBytes(0x06054b50);
        for (boolean scanComplete = false; !scanComplete; ) {
            long newOffset = scanOffset;

            raf.seek(newOffset);

            // readInt advances 4 bytes, so on a match the file pointer sits just past the
            // signature.
            if (raf.readInt() == ourEndSignature) {
                scanComplete = true;
                continue;
            }

            // The record can start at any byte, so the scan steps back by one byte.
            scanOffset -= 1;

            /*
             * Once scanOffset < limit we know there is no possible way the
             * record can be found, simply bail out.
             */
            if (scanOffset < limit) {
                throw new ZipException("End Of Central Directory signature not found");
            }
        }

        // Read the End Of Central Directory. The signature bytes have
        // already been read.
        raf.skipBytes(2);
        // Together with the skip above, these pass the two disk numbers and both entry counts, 2
        // bytes each.
        raf.skipBytes(2);
        raf.skipBytes(2);
        raf.skipBytes(2);

        CentralDirectoryInfo zipDirectory = new CentralDirectoryInfo();
        // Masking keeps the unsigned 32-bit value, so sizes and offsets of 2^31 or more stay
        // positive.
        zipDirectory.centralDirectorySize = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
        zipDirectory.centralDirectoryOffset = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;

        return zipDirectory;
    }

    public static class CentralDirectoryInfo {

        /**
         * The size of the central directory (in bytes).
         */
        public long centralDirectorySize;
        /**
         * The offset of the central directory, relative to the start of the
         * archive.
         */
        public long centralDirectoryOffset;
    }
}
