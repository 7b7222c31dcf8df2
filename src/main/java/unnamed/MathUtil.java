package unnamed;

/**
 * Fixed-point maths, random numbers and geometry.
 * Angles run 0..255 per turn, 0 = +x, 64 = +y; sin/cos are 16.16 fixed point (x uses cos, y uses sin).
 * GameEngine.init fills the tables, the segment matrix and workspace, and the seed.
 * The one-line methods at the end are the other names the files call the same members by.
 */
final class MathUtil {
    /**
     * Needs at least 256 entries, because sin and cos mask every index to 0..255.
     */
    static int[] sineTable;
    /**
     * Needs 520 entries. The ratio index tops out at 7 * 64 + 63 = 511, and the equal-sides
     * entries run up to 512 + 7 = 519.
     */
    static byte[] atanTable;
    // segments P0-P1 and P2-P3 (x, y) tested by intersects; workspace[0], [1] = their crossing point
    static int[][] matrix;
    static int[] workspace;
    /**
     * Only the low 48 bits matter, because nextRandom masks the seed to them on every step.
     */
    static long seed;
    static int[] sortBuffer;
    static int sortCount;

    static int sin(int a) {
        // The mask wraps any int, negatives included: sin(-1) reads entry 255.
        return sineTable[a & 255];
    }

    static int cos(int a) {
        // A quarter turn ahead of sin. The mask wraps, so cos(200) reads entry (200 + 64) & 255 =
        // 8.
        return sineTable[a + 64 & 255];
    }

    // atanTable: 8 octants of 64 entries, octant = (dx < 0) << 2 | (dy < 0) << 1 | (|dy| > |dx|),
    // indexed by 64 * min(|dx|,|dy|) / max(|dx|,|dy|); [512 + octant] holds the angle where both are equal
    static int angleOf(int dx, int dy) {
        int octant = (dx < 0 ? 4 : 0) | (dy < 0 ? 2 : 0);
        dx = abs(dx);
        dy = abs(dy);
        if (dy > dx) {
            octant |= 1;
            int t = dx;
            dx = dy;
            dy = t;
        }
        // The equal case also covers dx = dy = 0, which would otherwise divide by zero. Example:
        // dx = 10, dy = -3 gives octant 2 and index 128 + 192 / 10 = 147. The & 255 undoes the
        // sign of the byte table.
        return (dy == dx ? atanTable[512 + octant] : atanTable[(octant << 6) + (dy << 6) / dx]) & 255;
    }

    static int angleOf(int[] from, int[] to) {
        return angleOf(to[0] - from[0], to[1] - from[1]);
    }

    static int angleTo(int x1, int y1, int x2, int y2) {
        return angleOf(x2 - x1, y2 - y1);
    }

    // shortest distance between two angles, 0..128
    static int angleDiff(int a, int b) {
        int d = a - b & 255;
        // Example: a = 10, b = 250 gives d = -240 & 255 = 16, so the answer is 16, not 240.
        return d > 128 ? 256 - d : d;
    }

    // signed shortest turn from one angle to another, -128..127
    static int angleDelta(int from, int to) {
        // The byte cast wraps the difference. From 250 to 10, 10 - 250 = -240 becomes +16, a short
        // turn the positive way.
        return (byte) (to - from);
    }

    // a on the arc that runs from lo up to hi (wrapping at 256)
    static boolean isAngleBetween(int a, int lo, int hi) {
        // Both sides are measured from lo, so arcs across 0 work. Example: lo 240, hi 16, a 5
        // gives 21 <= 32, which is inside.
        return (a - lo & 255) <= (hi - lo & 255);
    }

    static int sqrt(int v) {
        // Truncates toward zero. A negative v gives NaN, which the int cast turns into 0.
        return (int) Math.sqrt(v);
    }

    static int magnitude(int x, int y) {
        // Fits an int while both components are at most 32767 in size. The same limit holds for
        // distanceSq's differences.
        return sqrt(x * x + y * y);
    }

    static int distance(int[] a, int[] b) {
        return sqrt(distanceSq(a, b));
    }

    static int distance(int[] a, int x, int y) {
        return sqrt(distanceSq(a, x, y));
    }

    static int distanceSq(int[] a, int[] b) {
        return distanceSq(a[0], a[1], b[0], b[1]);
    }

    static int distanceSq(int[] a, int x, int y) {
        return distanceSq(a[0], a[1], x, y);
    }

    static int distanceSq(int x1, int y1, int x2, int y2) {
        return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
    }

    static int min(int a, int b) {
        return a < b ? a : b;
    }

    static int max(int a, int b) {
        return a > b ? a : b;
    }

    static int abs(int a) {
        return a < 0 ? -a : a;
    }

    static int clamp(int v, int lo, int hi) {
        return v < lo ? lo : v > hi ? hi : v;
    }

    // java.util.Random's generator on the seed that GameEngine.init sets
    static int nextRandom() {
        // A 48-bit linear congruential step. The mask keeps the low 48 bits, and the result is the
        // top 32 of them.
        seed = seed * 0x5DEECE66DL + 0xBL & (1L << 48) - 1;
        return (int) (seed >>> 16);
    }

    // the same, never negative
    static int random() {
        // Dropping the lowest bit into a logical shift gives 0..2^31-1.
        return nextRandom() >>> 1;
    }

    // lo <= value < hi
    static int randomRange(int lo, int hi) {
        // hi must be greater than lo. With hi == lo the % divides by zero and throws
        // ArithmeticException.
        return lo + random() % (hi - lo);
    }

    static boolean inRect(int px, int py, int x, int y, int w, int h) {
        // Half-open: the left and top edges are inside, the right and bottom edges are not.
        return px >= x && py >= y && px < x + w && py < y + h;
    }

    // Do segments matrix[0]-matrix[1] and matrix[2]-matrix[3] cross? Their lines' crossing point goes to
    // workspace[0], [1] (getLaneOffset reads it whatever the answer). Mode 1 takes P0-P1 as a ray from P0.
    static boolean intersects(int mode) {
        // The math is done in long, so the cross products and ax * t below do not overflow int.
        long ax = matrix[1][0] - matrix[0][0], ay = matrix[1][1] - matrix[0][1];
        long bx = matrix[3][0] - matrix[2][0], by = matrix[3][1] - matrix[2][1];
        long cx = matrix[2][0] - matrix[0][0], cy = matrix[2][1] - matrix[0][1];
        long d = ax * by - ay * bx;
        // Parallel or collinear segments return before anything is written, so workspace keeps its
        // earlier values.
        if (d == 0) {
            return false;
        }
        // t / d is the crossing's fraction along P0-P1, and u / d its fraction along P2-P3.
        long t = cx * by - cy * bx;
        long u = cx * ay - cy * ax;
        // Computed before the sign flip, with division truncating toward zero.
        workspace[0] = matrix[0][0] + (int) (ax * t / d);
        workspace[1] = matrix[0][1] + (int) (ay * t / d);
        // Making d positive lets both fractions be checked against 0..d.
        if (d < 0) {
            d = -d;
            t = -t;
            u = -u;
        }
        // Mode 1 drops the t <= d limit, so the crossing may lie anywhere beyond P0 along P0-P1.
        return t >= 0 && (t <= d || mode == 1) && u >= 0 && u <= d;
    }

    // sorts sortBuffer[lo..hi] ascending
    static void sortRange(int lo, int hi) {
        // hi is inclusive, while Arrays.sort takes an exclusive end, hence hi + 1.
        java.util.Arrays.sort(sortBuffer, lo, hi + 1);
    }

    static int sine(int a) { return sin(a); }
    static int sinOf(int a) { return sin(a); }
    static int dirY(int a) { return sin(a); }
    static int cosine(int a) { return cos(a); }
    static int cosOf(int a) { return cos(a); }
    static int dirX(int a) { return cos(a); }
    static int atan2(int dx, int dy) { return angleOf(dx, dy); }
    static int vectorAngle(int dx, int dy) { return angleOf(dx, dy); }
    static int heading(int dx, int dy) { return angleOf(dx, dy); }
    // the world heading of a screen vector: the pitch is drawn with world x down the screen (AnimPlayer.projectToScreen)
    static int angle(int dy, int dx) { return angleOf(dy, dx); }
    static int angleTo(int[] from, int[] to) { return angleOf(from, to); }
    static int angleBetween(int[] from, int[] to) { return angleOf(from, to); }
    static int directionBetween(int[] from, int[] to) { return angleOf(from, to); }
    static int headingBetween(int[] from, int[] to) { return angleOf(from, to); }
    static int angleBetween(int x1, int y1, int x2, int y2) { return angleTo(x1, y1, x2, y2); }
    static int angleFromPoint(int x1, int y1, int x2, int y2) { return angleTo(x1, y1, x2, y2); }
    static int pointAngle(int x1, int y1, int x2, int y2) { return angleTo(x1, y1, x2, y2); }
    static int angleBetweenPoints(int x1, int y1, int x2, int y2) { return angleTo(x1, y1, x2, y2); }
    static int angleDistance(int a, int b) { return angleDiff(a, b); }
    static int angleGap(int a, int b) { return angleDiff(a, b); }
    static int angleDifference(int a, int b) { return angleDiff(a, b); }
    static int shortestTurnSign(int from, int to) { return angleDelta(from, to); }
    static boolean isBetween(int a, int lo, int hi) { return isAngleBetween(a, lo, hi); }
    static boolean angleInRange(int a, int lo, int hi) { return isAngleBetween(a, lo, hi); }
    static int isqrt(int v) { return sqrt(v); }
    static int scaledDistance(int v) { return sqrt(v); }
    static int separation(int[] a, int[] b) { return distance(a, b); }
    static int distanceSqTo(int[] a, int x, int y) { return distanceSq(a, x, y); }
    static int distSqToPoint(int[] a, int x, int y) { return distanceSq(a, x, y); }
    static int distanceSquaredXY(int[] a, int x, int y) { return distanceSq(a, x, y); }
    static int distSq(int[] a, int[] b) { return distanceSq(a, b); }
    static int distanceSquared(int[] a, int[] b) { return distanceSq(a, b); }
    static int squaredDistance(int[] a, int[] b) { return distanceSq(a, b); }
    static int distanceSquared(int x1, int y1, int x2, int y2) { return distanceSq(x1, y1, x2, y2); }
    static int squaredDistance(int x1, int y1, int x2, int y2) { return distanceSq(x1, y1, x2, y2); }
    static int distSqPoints(int x1, int y1, int x2, int y2) { return distanceSq(x1, y1, x2, y2); }
    static int randomInt() { return nextRandom(); }
    static int nextInt() { return nextRandom(); }
    static int randomBits() { return nextRandom(); }
    static int nextBits() { return nextRandom(); }
    static int randomTick() { return nextRandom(); }
    static int randomOffsetX() { return nextRandom(); }
    static int randomOffsetY() { return nextRandom(); }
    static int randomPositive() { return random(); }
    static int nextRandomPositive() { return random(); }
    static int randomNonNegative() { return random(); }
    static int nextRandomWide() { return random(); }
    static int nextRandomBits() { return random(); }
    static int randomInt(int lo, int hi) { return randomRange(lo, hi); }
    static boolean pointInRect(int px, int py, int x, int y, int w, int h) { return inRect(px, py, x, y, w, h); }
    static boolean isInArea(int px, int py, int x, int y, int w, int h) { return inRect(px, py, x, y, w, h); }
    static boolean segmentsIntersect(int mode) { return intersects(mode); }
}
