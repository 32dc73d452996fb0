package io.files

import java.io.File
import java.util.ArrayDeque

/**
 * A file tree walk is a sequence of entries of a file tree.
 *
 * The order in which the file tree entries are visited can be specified using [FileWalkDirection].
 *
 * @param start root of the file hierarchy to traverse.
 * @param direction order in which directory is visited.
 */
internal class FileTreeWalk(
        private val start: File,
        private val direction: FileWalkDirection) : Sequence<File> {

    /**
     * Int.MAX_VALUE means the depth check in setNext never stops descent.
     */
    private val maxDepth: Int = Int.MAX_VALUE

    /** Returns an iterator walking through files. */
    override fun iterator(): Iterator<File> = FileTreeIterator()

    /**
     * Abstract class that encapsulates file visiting in some order, beginning from a given [root]
     */
    private abstract class WalkState(val root: File) {

        /** Call of this function proceeds to a new file to visit and returns it */
        abstract fun step(): File?
    }

    /**
     * Abstract state class, encapsulates directory traversing in a given direction beginning from a given [rootDir].
     */
    private abstract class DirectoryState(rootDir: File) : WalkState(rootDir)

    /**
     * Builds the per-directory state for the configured direction; listing is deferred until the
     * first step that needs it.
     */
    private fun File.directoryState(): DirectoryState {
        return when (direction) {
            FileWalkDirection.TOP_DOWN -> {
                object : DirectoryState(this) {
                    private var rootVisited = false
                    private var children: Array<out File>? = null
                    /**
                     * Lists children on demand and returns the directory itself first; an
                     * unreadable directory (null listing) is treated as empty.
                     */
                    private var childIndex = 0;

                    override fun step(): File? {
                        // visit this directory only once
                        if (!rootVisited) {
                            rootVisited = true
                            return root
                        }

                        // if there are no children left - no more steps
                        if (children != null && childIndex >= children!!.size) {
                            return null
                        }

                        // visit all children before meeting end
                        if (children == null) {
                            // A null result stays null, so every later step returns null without
                            // listing again.
                            children = root.listFiles()

                            // if no children at start - no more steps
                            if (children == null || children!!.isEmpty()) return null
                        }

                        return children!![childIndex++]
                    }

                }
            }
            FileWalkDirection.BOTTOM_UP -> {
                object : DirectoryState(this) {

                    /** Indicates that the root directory has been returned */
                    private var rootVisited = false

                    /** Children of the root directory */
                    private var children: Array<out File>? = null
                    private var childIndex = 0
                    /**
                     * Set when listing returned null, so an unreadable directory is listed at most
                     * once and then yields only itself.
                     */
                    private var failed = false

                    /**
                     * Returns every child before the directory itself; the root comes last even
                     * when listing failed.
                     */
                    override fun step(): File? {
                        if (!failed && children == null) {
                            children = root.listFiles()
                            if (children == null) {
                                failed = true
                            }
                        }

                        if (children != null && childIndex < children!!.size) {
                            return children!![childIndex++]
                        }

                        if (!rootVisited) {
                            rootVisited = true
                            return root
                        }

                        return null
                    }

                }
            }
        }
    }

    /**
     * Keeps one state per open directory; the head of the deque is the deepest one being walked.
     */
    private inner class FileTreeIterator : AbstractIterator<File>() {
        private val stack = ArrayDeque<WalkState>()

        init {
            // check root
            if (start.isDirectory)
                stack.push(start.directoryState())
            else if (start.isFile)
                stack.push(SingleFileState(start))
            else
                done()
        }

        override fun computeNext() {
            // push adds at the head, so firstOrNull is the top of the stack.
            val rootEntry = stack.firstOrNull()
            if (rootEntry == null)
                done()
            else {

                // peek element and either go deeper or go to next element
                val step = rootEntry.step()
                setNext(step)
            }
        }

        private fun setNext(top: File?) {
            if (top != null) {
                val topIsFile = top.isFile
                // A directory returned by its own state is emitted rather than pushed again, which
                // would loop forever.
                if (top == stack.peek().root || topIsFile || stack.size >= maxDepth) {
                    super.setNext(top)
                } else {
                    stack.push(top.directoryState())
                    computeNext()
                }
            } else {
                // An exhausted state is dropped and the walk resumes in its parent.
                stack.pop()
                computeNext()
            }
        }

    }

    /**
     * Yields its single file exactly once, then null.
     */
    private inner class SingleFileState(rootFile: File) : WalkState(rootFile) {

        private var visited = false

        override fun step(): File? {
            if (visited) return null
            else {
                visited = true
                return root
            }
        }

    }
}
