/*
 * Stand-in for libyoga.so, the native half of Yoga (react-android's flexbox layout engine), built
 * for devices and not loadable on this JVM.
 *
 * It keeps what the Java side hands it: each node's style (every enum, number and value with its
 * unit, read back as Yoga answers them, with Yoga's defaults), its children, its dirty flag, and
 * copies, clones and resets of them. It does NOT lay out: calculateLayout computes nothing and
 * leaves the layout results as they were; style inputs (setStyleInputs), measure and baseline
 * functions, loggers and config switches are accepted and not used.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_com_facebook_yoga_YogaNative_jni_1##name
#define UNDEF 0
#define POINT 1
#define PERCENT 2
#define AUTO 3
#define MAX_CONTENT 4
#define FIT_CONTENT 5
#define STRETCH 6

typedef struct { float value; int unit; } Value;

enum { DIRECTION, FLEX_DIRECTION, JUSTIFY, ALIGN_ITEMS, ALIGN_SELF, ALIGN_CONTENT, POSITION_TYPE,
       BOX_SIZING, FLEX_WRAP, OVERFLOW, DISPLAY, ENUM_COUNT };
enum { FLEX, FLEX_GROW, FLEX_SHRINK, ASPECT_RATIO, FLOAT_COUNT };
enum { FLEX_BASIS, WIDTH, HEIGHT, MIN_WIDTH, MIN_HEIGHT, MAX_WIDTH, MAX_HEIGHT, DIM_COUNT };

typedef struct {
    int enums[ENUM_COUNT];
    float floats[FLOAT_COUNT];
    Value dims[DIM_COUNT];
    Value margin[9], padding[9], position[9], gap[3];
    float border[9];
} Style;

typedef struct Node {
    Style style;
    struct Node *parent;
    struct Node **children;
    int count, capacity;
    jboolean dirty, referenceBaseline;
} Node;

static void defaults(Style *s) {
    memset(s, 0, sizeof(*s));
    s->enums[ALIGN_ITEMS] = 4;   /* stretch */
    s->enums[ALIGN_CONTENT] = 1; /* flex-start */
    s->floats[FLEX] = NAN;
    s->floats[ASPECT_RATIO] = NAN;
    for (int i = 0; i < DIM_COUNT; i++) s->dims[i] = (Value){NAN, UNDEF};
    s->dims[FLEX_BASIS] = s->dims[WIDTH] = s->dims[HEIGHT] = (Value){NAN, AUTO};
    for (int i = 0; i < 9; i++) {
        s->margin[i] = s->padding[i] = s->position[i] = (Value){NAN, UNDEF};
        s->border[i] = NAN;
    }
    for (int i = 0; i < 3; i++) s->gap[i] = (Value){NAN, UNDEF};
}

static Node *N(jlong p) { return (Node *) (intptr_t) p; }

static jlong pack(Value v) {
    int32_t bits;
    memcpy(&bits, &v.value, sizeof(bits));
    return ((jlong) v.unit << 32) | (uint32_t) bits;
}

static Value point(float v) { return isnan(v) ? (Value){NAN, UNDEF} : (Value){v, POINT}; }
static Value percent(float v) { return isnan(v) ? (Value){NAN, UNDEF} : (Value){v, PERCENT}; }

static void markDirty(Node *n) {
    for (; n != NULL && !n->dirty; n = n->parent) n->dirty = JNI_TRUE;
}

static jlong newNode(void) {
    Node *n = calloc(1, sizeof(Node));
    defaults(&n->style);
    n->dirty = JNI_TRUE;
    return (jlong) (intptr_t) n;
}

static void removeAt(Node *n, int index) {
    n->children[index]->parent = NULL;
    memmove(n->children + index, n->children + index + 1, (n->count - index - 1) * sizeof(Node *));
    n->count--;
}

/* config: nothing in this stand-in reads it */
JNIEXPORT jlong JNICALL FN(YGConfigNewJNI)(JNIEnv *e, jclass c) { return (jlong) (intptr_t) calloc(1, sizeof(int)); }
JNIEXPORT void JNICALL FN(YGConfigFreeJNI)(JNIEnv *e, jclass c, jlong p) { free((void *) (intptr_t) p); }
JNIEXPORT void JNICALL FN(YGConfigSetExperimentalFeatureEnabledJNI)(JNIEnv *e, jclass c, jlong p, jint f, jboolean b) {}
JNIEXPORT void JNICALL FN(YGConfigSetUseWebDefaultsJNI)(JNIEnv *e, jclass c, jlong p, jboolean b) {}
JNIEXPORT void JNICALL FN(YGConfigSetPointScaleFactorJNI)(JNIEnv *e, jclass c, jlong p, jfloat f) {}
JNIEXPORT void JNICALL FN(YGConfigSetErrataJNI)(JNIEnv *e, jclass c, jlong p, jint v) { *(int *) (intptr_t) p = v; }
JNIEXPORT jint JNICALL FN(YGConfigGetErrataJNI)(JNIEnv *e, jclass c, jlong p) { return *(int *) (intptr_t) p; }
JNIEXPORT void JNICALL FN(YGConfigSetLoggerJNI)(JNIEnv *e, jclass c, jlong p, jobject l) {}

/* nodes and their tree */
JNIEXPORT jlong JNICALL FN(YGNodeNewJNI)(JNIEnv *e, jclass c) { return newNode(); }
JNIEXPORT jlong JNICALL FN(YGNodeNewWithConfigJNI)(JNIEnv *e, jclass c, jlong config) { return newNode(); }
JNIEXPORT void JNICALL FN(YGNodeFinalizeJNI)(JNIEnv *e, jclass c, jlong p) {
    Node *n = N(p);
    for (int i = 0; i < n->count; i++) n->children[i]->parent = NULL;
    if (n->parent != NULL) {
        for (int i = 0; i < n->parent->count; i++) if (n->parent->children[i] == n) { removeAt(n->parent, i); break; }
    }
    free(n->children);
    free(n);
}
JNIEXPORT void JNICALL FN(YGNodeResetJNI)(JNIEnv *e, jclass c, jlong p) {
    Node *n = N(p);
    defaults(&n->style);
    n->dirty = JNI_TRUE;
    n->referenceBaseline = JNI_FALSE;
}
JNIEXPORT void JNICALL FN(YGNodeInsertChildJNI)(JNIEnv *e, jclass c, jlong p, jlong child, jint index) {
    Node *n = N(p);
    if (n->count == n->capacity) {
        n->capacity = n->capacity ? n->capacity * 2 : 4;
        n->children = realloc(n->children, n->capacity * sizeof(Node *));
    }
    if (index < 0 || index > n->count) index = n->count;
    memmove(n->children + index + 1, n->children + index, (n->count - index) * sizeof(Node *));
    n->children[index] = N(child);
    N(child)->parent = n;
    n->count++;
    markDirty(n);
}
JNIEXPORT void JNICALL FN(YGNodeSwapChildJNI)(JNIEnv *e, jclass c, jlong p, jlong child, jint index) {
    Node *n = N(p);
    if (index < 0 || index >= n->count) return;
    n->children[index]->parent = NULL;
    n->children[index] = N(child);
    N(child)->parent = n;
    markDirty(n);
}
JNIEXPORT void JNICALL FN(YGNodeRemoveChildJNI)(JNIEnv *e, jclass c, jlong p, jlong child) {
    Node *n = N(p);
    for (int i = 0; i < n->count; i++) if (n->children[i] == N(child)) { removeAt(n, i); markDirty(n); return; }
}
JNIEXPORT void JNICALL FN(YGNodeRemoveAllChildrenJNI)(JNIEnv *e, jclass c, jlong p) {
    Node *n = N(p);
    while (n->count > 0) removeAt(n, n->count - 1);
    markDirty(n);
}
JNIEXPORT void JNICALL FN(YGNodeSetIsReferenceBaselineJNI)(JNIEnv *e, jclass c, jlong p, jboolean b) { N(p)->referenceBaseline = b; }
JNIEXPORT jboolean JNICALL FN(YGNodeIsReferenceBaselineJNI)(JNIEnv *e, jclass c, jlong p) { return N(p)->referenceBaseline; }
JNIEXPORT void JNICALL FN(YGNodeCalculateLayoutJNI)(JNIEnv *e, jclass c, jlong p, jfloat w, jfloat h, jlongArray ptrs, jobjectArray nodes) {}
JNIEXPORT void JNICALL FN(YGNodeMarkDirtyJNI)(JNIEnv *e, jclass c, jlong p) { markDirty(N(p)); }
JNIEXPORT jboolean JNICALL FN(YGNodeIsDirtyJNI)(JNIEnv *e, jclass c, jlong p) { return N(p)->dirty; }
JNIEXPORT void JNICALL FN(YGNodeCopyStyleJNI)(JNIEnv *e, jclass c, jlong dst, jlong src) {
    if (memcmp(&N(dst)->style, &N(src)->style, sizeof(Style)) != 0) {
        N(dst)->style = N(src)->style;
        markDirty(N(dst));
    }
}
JNIEXPORT jlong JNICALL FN(YGNodeCloneJNI)(JNIEnv *e, jclass c, jlong p) {
    Node *n = malloc(sizeof(Node));
    *n = *N(p);
    n->parent = NULL;
    n->children = n->capacity ? malloc(n->capacity * sizeof(Node *)) : NULL;
    if (n->count) memcpy(n->children, N(p)->children, n->count * sizeof(Node *));
    return (jlong) (intptr_t) n;
}
JNIEXPORT void JNICALL FN(YGNodeSetHasMeasureFuncJNI)(JNIEnv *e, jclass c, jlong p, jboolean b) {}
JNIEXPORT void JNICALL FN(YGNodeSetHasBaselineFuncJNI)(JNIEnv *e, jclass c, jlong p, jboolean b) {}
JNIEXPORT void JNICALL FN(YGNodeSetStyleInputsJNI)(JNIEnv *e, jclass c, jlong p, jfloatArray a, jint n) {}
JNIEXPORT void JNICALL FN(YGNodeSetAlwaysFormsContainingBlockJNI)(JNIEnv *e, jclass c, jlong p, jboolean b) {}

/* style */
#define SET_STYLE(field, v) do { Node *n_ = N(p); n_->style.field = (v); markDirty(n_); } while (0)

#define ENUM_STYLE(Name, IDX) \
    JNIEXPORT jint JNICALL FN(YGNodeStyleGet##Name##JNI)(JNIEnv *e, jclass c, jlong p) { return N(p)->style.enums[IDX]; } \
    JNIEXPORT void JNICALL FN(YGNodeStyleSet##Name##JNI)(JNIEnv *e, jclass c, jlong p, jint v) { SET_STYLE(enums[IDX], v); }
ENUM_STYLE(Direction, DIRECTION)
ENUM_STYLE(FlexDirection, FLEX_DIRECTION)
ENUM_STYLE(JustifyContent, JUSTIFY)
ENUM_STYLE(AlignItems, ALIGN_ITEMS)
ENUM_STYLE(AlignSelf, ALIGN_SELF)
ENUM_STYLE(AlignContent, ALIGN_CONTENT)
ENUM_STYLE(PositionType, POSITION_TYPE)
ENUM_STYLE(BoxSizing, BOX_SIZING)
ENUM_STYLE(FlexWrap, FLEX_WRAP)
ENUM_STYLE(Overflow, OVERFLOW)
ENUM_STYLE(Display, DISPLAY)

#define FLOAT_STYLE(Name, IDX) \
    JNIEXPORT jfloat JNICALL FN(YGNodeStyleGet##Name##JNI)(JNIEnv *e, jclass c, jlong p) { return N(p)->style.floats[IDX]; } \
    JNIEXPORT void JNICALL FN(YGNodeStyleSet##Name##JNI)(JNIEnv *e, jclass c, jlong p, jfloat v) { SET_STYLE(floats[IDX], v); }
FLOAT_STYLE(Flex, FLEX)
FLOAT_STYLE(FlexGrow, FLEX_GROW)
FLOAT_STYLE(FlexShrink, FLEX_SHRINK)
FLOAT_STYLE(AspectRatio, ASPECT_RATIO)

#define DIM_SETTERS(Name, IDX) \
    JNIEXPORT jlong JNICALL FN(YGNodeStyleGet##Name##JNI)(JNIEnv *e, jclass c, jlong p) { return pack(N(p)->style.dims[IDX]); } \
    JNIEXPORT void JNICALL FN(YGNodeStyleSet##Name##JNI)(JNIEnv *e, jclass c, jlong p, jfloat v) { SET_STYLE(dims[IDX], point(v)); } \
    JNIEXPORT void JNICALL FN(YGNodeStyleSet##Name##PercentJNI)(JNIEnv *e, jclass c, jlong p, jfloat v) { SET_STYLE(dims[IDX], percent(v)); } \
    JNIEXPORT void JNICALL FN(YGNodeStyleSet##Name##MaxContentJNI)(JNIEnv *e, jclass c, jlong p) { SET_STYLE(dims[IDX], ((Value){NAN, MAX_CONTENT})); } \
    JNIEXPORT void JNICALL FN(YGNodeStyleSet##Name##FitContentJNI)(JNIEnv *e, jclass c, jlong p) { SET_STYLE(dims[IDX], ((Value){NAN, FIT_CONTENT})); } \
    JNIEXPORT void JNICALL FN(YGNodeStyleSet##Name##StretchJNI)(JNIEnv *e, jclass c, jlong p) { SET_STYLE(dims[IDX], ((Value){NAN, STRETCH})); }
#define DIM_AUTO(Name, IDX) \
    JNIEXPORT void JNICALL FN(YGNodeStyleSet##Name##AutoJNI)(JNIEnv *e, jclass c, jlong p) { SET_STYLE(dims[IDX], ((Value){NAN, AUTO})); }
DIM_SETTERS(FlexBasis, FLEX_BASIS) DIM_AUTO(FlexBasis, FLEX_BASIS)
DIM_SETTERS(Width, WIDTH) DIM_AUTO(Width, WIDTH)
DIM_SETTERS(Height, HEIGHT) DIM_AUTO(Height, HEIGHT)
DIM_SETTERS(MinWidth, MIN_WIDTH)
DIM_SETTERS(MinHeight, MIN_HEIGHT)
DIM_SETTERS(MaxWidth, MAX_WIDTH)
DIM_SETTERS(MaxHeight, MAX_HEIGHT)

#define EDGE_STYLE(Name, arr) \
    JNIEXPORT jlong JNICALL FN(YGNodeStyleGet##Name##JNI)(JNIEnv *e, jclass c, jlong p, jint edge) { return pack(N(p)->style.arr[edge]); } \
    JNIEXPORT void JNICALL FN(YGNodeStyleSet##Name##JNI)(JNIEnv *e, jclass c, jlong p, jint edge, jfloat v) { SET_STYLE(arr[edge], point(v)); } \
    JNIEXPORT void JNICALL FN(YGNodeStyleSet##Name##PercentJNI)(JNIEnv *e, jclass c, jlong p, jint edge, jfloat v) { SET_STYLE(arr[edge], percent(v)); }
EDGE_STYLE(Margin, margin)
EDGE_STYLE(Padding, padding)
EDGE_STYLE(Position, position)
EDGE_STYLE(Gap, gap)
JNIEXPORT void JNICALL FN(YGNodeStyleSetMarginAutoJNI)(JNIEnv *e, jclass c, jlong p, jint edge) { SET_STYLE(margin[edge], ((Value){NAN, AUTO})); }
JNIEXPORT void JNICALL FN(YGNodeStyleSetPositionAutoJNI)(JNIEnv *e, jclass c, jlong p, jint edge) { SET_STYLE(position[edge], ((Value){NAN, AUTO})); }
JNIEXPORT jfloat JNICALL FN(YGNodeStyleGetBorderJNI)(JNIEnv *e, jclass c, jlong p, jint edge) { return N(p)->style.border[edge]; }
JNIEXPORT void JNICALL FN(YGNodeStyleSetBorderJNI)(JNIEnv *e, jclass c, jlong p, jint edge, jfloat v) { SET_STYLE(border[edge], v); }
