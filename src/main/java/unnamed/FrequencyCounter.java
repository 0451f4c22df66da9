/*
 * Counts how often each int value occurs and reports the values tied for the highest count.
 */
package unnamed;

import com.google.zxing.pdf417.PDF417Common;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class FrequencyCounter {
    public final HashMap counts = new HashMap();

    /**
     * A larger count clears the winner list, and an equal count appends to it. Counts {3:2, 5:2,
     * 7:1} give 3 and 5 in map iteration order, and an empty map gives an empty array.
     */
    public final int[] mostFrequent() {
        ArrayList arrayList = new ArrayList();
        int max = -1;
        for (Map.Entry entry : (Set<Map.Entry>) this.counts.entrySet()) {
            if (((Integer) entry.getValue()).intValue() > max) {
                max = (Integer) entry.getValue();
                arrayList.clear();
                arrayList.add((Integer) entry.getKey());
            } else if (((Integer) entry.getValue()).intValue() == max) {
                arrayList.add((Integer) entry.getKey());
            }
        }
        return PDF417Common.toIntArray(arrayList);
    }

    public final void increment(int i) {
        HashMap map = this.counts;
        Integer key = Integer.valueOf(i);
        Integer count = (Integer) map.get(key);
        // A value not seen before starts from 0, so its first call stores 1.
        map.put(key, Integer.valueOf((count != null ? count : 0) + 1));
    }
}
