package unnamed;

import android.util.SparseArray;

public final class TrieNode {
    public CodeSequence value;
    public final SparseArray children;

    public TrieNode(int i) {
        children = new SparseArray(i);
    }

    /**
     * Adds one child level for each code from index i through i2 inclusive and stores the sequence
     * on the last node. For example, insert(seq, 0, 2) creates a path three codes deep.
     */
    public final void insert(CodeSequence sequence, int i, int i2) {
        TrieNode trieNode;
        int code = sequence.codeAt(i);
        SparseArray sparseArray = children;
        if (sparseArray == null) {
            trieNode = null;
        } else {
            trieNode = (TrieNode) sparseArray.get(code);
        }
        if (trieNode == null) {
            // New nodes start with room for a single child.
            trieNode = new TrieNode(1);
            sparseArray.put(sequence.codeAt(i), trieNode);
        }
        if (i2 > i) {
            trieNode.insert(sequence, i + 1, i2);
            return;
        }
        trieNode.value = sequence;
    }
}
