package unnamed;

import android.util.SparseArray;

public final class TrieNode {
    public CodeSequence value;
    public final SparseArray children;

    public TrieNode(int capacity) {
        children = new SparseArray(capacity);
    }

    /**
     * Adds one child level for each code from index start through end inclusive and stores the sequence
     * on the last node. For example, insert(seq, 0, 2) creates a path three codes deep.
     */
    public final void insert(CodeSequence sequence, int start, int end) {
        TrieNode trieNode;
        int code = sequence.codeAt(start);
        SparseArray sparseArray = children;
        if (sparseArray == null) {
            trieNode = null;
        } else {
            trieNode = (TrieNode) sparseArray.get(code);
        }
        if (trieNode == null) {
            // New nodes start with room for a single child.
            trieNode = new TrieNode(1);
            sparseArray.put(sequence.codeAt(start), trieNode);
        }
        if (end > start) {
            trieNode.insert(sequence, start + 1, end);
            return;
        }
        trieNode.value = sequence;
    }
}
