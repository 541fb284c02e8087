// Stand-in for the navigation SDK's matched (attached) position: the index of the route point it lies on.
package com.tencent.map.navi.data;

public class AttachedLocation {
    private final int attachedIndex;

    public AttachedLocation(int attachedIndex) {
        this.attachedIndex = attachedIndex;
    }

    public int getAttachedIndex() {
        return attachedIndex;
    }
}
