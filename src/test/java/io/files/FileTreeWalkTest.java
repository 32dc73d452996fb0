/*
 * Checks the order in which FileTreeWalk yields a small temporary tree in both directions. The
 * tree is a root holding a subfolder "sub" with "b.txt" and a top-level "a.txt". The walk helper
 * drains the iterator into a list, so each check works on positions in the order the files were
 * yielded.
 */
package io.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.io.FileWalkDirection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTreeWalkTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Collects every file the walk's iterator yields, in yield order, so indexOf gives each file's
     * visiting position.
     */
    private static List<File> walk(File start, FileWalkDirection direction) {
        List<File> files = new ArrayList<>();
        new FileTreeWalk(start, direction).iterator().forEachRemaining(files::add);
        return files;
    }

    @Test
    public void topDownVisitsADirectoryBeforeItsChildrenAndBottomUpAfter() throws IOException {
        File root = folder.getRoot();
        File sub = folder.newFolder("sub");
        File inner = new File(sub, "b.txt");
        assertTrue(inner.createNewFile());
        File top = folder.newFile("a.txt");

        List<File> down = walk(root, FileWalkDirection.TOP_DOWN);
        // Four entries: the root, "sub", "b.txt" inside it and "a.txt"; the walk includes the
        // start directory itself.
        assertEquals(4, down.size());
        assertEquals(root, down.get(0));
        // Only a folder against its own child is ordered here; the order of siblings such as "sub"
        // and "a.txt" is not checked.
        assertTrue(down.indexOf(sub) < down.indexOf(inner));
        assertTrue(down.contains(top));

        List<File> up = walk(root, FileWalkDirection.BOTTOM_UP);
        assertEquals(4, up.size());
        // Bottom-up puts the root last, index 3 of the four entries, after everything under it.
        assertEquals(root, up.get(3));
        assertTrue(up.indexOf(inner) < up.indexOf(sub));

        // A file is its own walk, and a missing path gives nothing.
        assertEquals(List.of(top), walk(top, FileWalkDirection.TOP_DOWN));
        assertTrue(walk(new File(root, "missing"), FileWalkDirection.TOP_DOWN).isEmpty());
    }
}
