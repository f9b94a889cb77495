package com.melvivio.nfilter;

// Resource kinds: getResourceId looks a name up under kind.name()
public enum ResourceIds {
    A, ID, VIEW, LAYOUT, DRAWABLE
}
