package app.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class ByteChunkTest {

    @Test
    public void utf8IsWrittenInModifiedFormBehindItsLength() {
        ByteChunk chunk = new ByteChunk();
        chunk.putShort(0);
        chunk.putUtf8("a\u0000\u00e9\u20ac", 0, 65535);
        assertArrayEquals(new byte[]{0, 8, 0x61, (byte) 0xC0, (byte) 0x80, (byte) 0xC3, (byte) 0xA9,
                (byte) 0xE2, (byte) 0x82, (byte) 0xAC}, Arrays.copyOf(chunk.data, chunk.position));

        // Too long a string throws before anything is written.
        try {
            chunk.putUtf8("abc", 0, 2);
            fail("too long");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(10, chunk.position);
    }

    @Test
    public void writesAreBigEndianAndGrowTheBuffer() {
        ByteChunk chunk = new ByteChunk(4, 1);
        chunk.putInt(0x01020304).putByte(5).putByteShort(6, 0x0708);
        // Full at 4 bytes, the buffer doubled to 8; one more byte doubles it to 16.
        assertEquals(8, chunk.data.length);
        chunk.putByte(9);
        assertEquals(16, chunk.data.length);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, Arrays.copyOf(chunk.data, chunk.position));
    }

    @Test
    public void entryListsCopyTheirCountAndPairsAndPrintAsPaths() {
        byte[] entries = {9, 2, 0, 0, 3, 7};
        ByteChunk list = new ByteChunk(entries, 1);
        assertEquals("[7;", list.toString());

        ByteChunk target = new ByteChunk();
        ByteChunk.appendBuffer(list, target);
        ByteChunk.appendBuffer(null, target);
        assertArrayEquals(new byte[]{2, 0, 0, 3, 7, 0}, Arrays.copyOf(target.data, target.position));
    }

    @Test
    public void gridRowsAreFilledBottomUpWithBytesRepeated() {
        ChunkGrid grid = new ChunkGrid(2, 1);
        grid.buffers[0].data[0] = 1;
        grid.buffers[1].data[0] = 2;
        byte[][] rows = grid.createGrid(2, 1);
        assertEquals(2, rows.length);
        assertEquals(1, rows[1][0]);
        assertEquals(1, rows[1][1]);
        assertEquals(2, rows[0][0]);
        assertEquals(0, rows[0][2]);
    }
}
