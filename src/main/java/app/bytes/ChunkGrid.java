/*
 * Holds count fixed-size byte chunks and expands them into a scaled two-dimensional byte grid.
 * index picks the chunk that currentBuffer returns; it starts at -1, so it must be set to a valid
 * slot first.
 */
package app.bytes;

public final class ChunkGrid {
   public final int stride;
   public final ByteChunk[] buffers;
   public final int columns;
   public int index;

   public ByteChunk currentBuffer() {
      return this.buffers[this.index];
   }

   /**
    * Each chunk gets (unitSize+4)*17+1 bytes; e.g. unitSize 2 gives 103 bytes and a stride of 34.
    */
   public ChunkGrid(int count, int unitSize) {
      this.buffers = new ByteChunk[count];
      ByteChunk[] chunks = this.buffers;
      int length = chunks.length;

      for(int i = 0; i < length; ++i) {
         chunks[i] = new ByteChunk((unitSize + 4) * 17 + 1, 0);
      }

      this.stride = unitSize * 17;
      this.columns = count;
      this.index = -1;
   }

   // Rows are filled bottom-up; each chunk covers scaleY rows and each byte is repeated scaleX times.
   public byte[][] createGrid(int scaleX, int scaleY) {
      int rows = this.columns * scaleY;
      int width = this.stride * scaleX;
      byte[][] grid = new byte[rows][width];
      rows = this.columns * scaleY;

      // With 2 chunks and scaleY 3, rows 0 to 2 read chunk 0 into grid rows 5 to 3, and rows 3 to
      // 5 read chunk 1 into rows 2 to 0.
      for(int row = 0; row < rows; ++row) {
         int target = rows - row - 1;
         ByteChunk chunk = this.buffers[row / scaleY];
         // Replaces the preallocated row with one sized from the chunk's whole data array rather
         // than width; scaleX 2 turns bytes a, b into a, a, b, b.
         byte[] line = new byte[chunk.data.length * scaleX];

         for(int i = 0; i < line.length; ++i) {
            line[i] = chunk.data[i / scaleX];
         }

         grid[target] = line;
      }

      return grid;
   }
}
