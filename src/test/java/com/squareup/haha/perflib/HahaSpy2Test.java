package com.squareup.haha.perflib;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The heap-dump job: an instance's allocating thread, read from its stack (or, for a root, its own thread). */
public class HahaSpy2Test {

    @Test
    public void findsTheAllocatingThreadOfAnInstanceAndOfARoot() {
        Snapshot snapshot = new Snapshot(null);
        snapshot.setToDefaultHeap();
        snapshot.addThread(new ThreadObj(0x100, 1), 7);
        ClassInstance thread = new ClassInstance(0x100, null, 0);
        snapshot.addInstance(0x100, thread);
        snapshot.addThread(new ThreadObj(0x300, 2), 8);
        ClassInstance otherThread = new ClassInstance(0x300, null, 0);
        snapshot.addInstance(0x300, otherThread);

        ClassInstance allocated = new ClassInstance(0x200, new StackTrace(1, 7, new StackFrame[0]), 0);
        snapshot.addInstance(0x200, allocated);
        assertSame(thread, HahaSpy2.allocatingThread(allocated));

        RootObj root = new RootObj(RootType.JAVA_LOCAL, 0x200, 8, new StackTrace(2, 7, new StackFrame[0]));
        snapshot.addRoot(root);
        assertSame(otherThread, HahaSpy2.allocatingThread(root));
    }
}
