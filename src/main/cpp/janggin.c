/*
 * libjanggin: the computer's look-ahead behind com.dalmelia.bjanggi.javanat.Javafun.
 * The board is 90 cells, row * 9 + column, each cell 0 or side * 10 + type, as Game.pan.
 */
#include <jni.h>

enum { KING = 1, CHA, PO, MA, SANG, SA, ZOL };

static const int point[8] = { 0, 999, 13, 7, 5, 3, 3, 2 };
static const int maap[8][4] = { { 0, -1, -1, -2 }, { 0, -1, 1, -2 },
		{ 1, 0, 2, -1 }, { 1, 0, 2, 1 }, { 0, 1, 1, 2 }, { 0, 1, -1, 2 },
		{ -1, 0, -2, -1 }, { -1, 0, -2, 1 } };
static const int sangap[8][6] = { { 0, -1, -1, -2, -2, -3 },
		{ 0, -1, 1, -2, 2, -3 }, { 1, 0, 2, -1, 3, -2 },
		{ 1, 0, 2, 1, 3, 2 }, { 0, 1, 1, 2, 2, 3 },
		{ 0, 1, -1, 2, -2, 3 }, { -1, 0, -2, 1, -3, 2 },
		{ -1, 0, -2, -1, -3, -2 } };

#define P(r, c) pan[(r) * 9 + (c)]
/* empty, or a piece of the other side */
#define FREE(r, c) (P(r, c) == 0 || P(r, c) / 10 != side)
/* for a cannon: empty, or a piece of the other side that is not a cannon */
#define POFREE(r, c) (P(r, c) == 0 || (P(r, c) / 10 != side && P(r, c) % 10 != PO))
#define ADD(r, c) mv[cnt++] = (r) * 9 + (c)

/* The targets of the piece on row x, column y, exactly as Game.decav gives them. */
static int decav(const int *pan, int x, int y, int exchf, int *mv)
{
	int cnt = 0, xa, ya, mi, t;
	int side = P(x, y) / 10, s = P(x, y) % 10, sp = x / 7 * 7;

	switch (s) {
	case KING:
	case SA:
		if (y == 4 && (x == 1 || x == 8)) {
			for (xa = -1; xa < 2; xa++)
				for (ya = 3; ya < 6; ya++)
					if (FREE(xa + x, ya))
						ADD(xa + x, ya);
		} else
			for (xa = 0; xa < 3; xa++)
				for (ya = 3; ya < 6; ya++)
					if (((xa + sp - x) * (xa + sp - x) + (ya - y) * (ya - y) < 2
							|| (xa == 1 && ya == 4)) && FREE(xa + sp, ya))
						ADD(xa + sp, ya);
		if (s == KING) {
			t = x > 5 ? -1 : 1;
			for (xa = x + t; xa >= 0 && xa < 10 && P(xa, y) == 0; xa += t)
				;
			if (xa >= 0 && xa < 10 && P(xa, y) % 10 == KING)
				ADD(xa, y);
		}
		break;
	case CHA:
		if (y == 4 && (x == 1 || x == 8)) {
			for (xa = -1; xa < 2; xa += 2)
				for (ya = 3; ya < 6; ya += 2)
					if (FREE(xa + x, ya))
						ADD(xa + x, ya);
		} else if ((y == 3 || y == 5) && (x == sp || x == sp + 2)) {
			if (FREE(sp + 1, 4))
				ADD(sp + 1, 4);
			t = sp * 2 + 2 - x;
			if (P(sp + 1, 4) == 0 && FREE(t, 8 - y))
				ADD(t, 8 - y);
		}
		for (ya = y + 1; ya < 9; ya++) {
			if (FREE(x, ya))
				ADD(x, ya);
			if (P(x, ya) > 0)
				break;
		}
		for (ya = y - 1; ya >= 0; ya--) {
			if (FREE(x, ya))
				ADD(x, ya);
			if (P(x, ya) > 0)
				break;
		}
		for (xa = x + 1; xa < 10; xa++) {
			if (FREE(xa, y))
				ADD(xa, y);
			if (P(xa, y) > 0)
				break;
		}
		for (xa = x - 1; xa >= 0; xa--) {
			if (FREE(xa, y))
				ADD(xa, y);
			if (P(xa, y) > 0)
				break;
		}
		break;
	case PO:
		for (ya = y + 1; ya < 8 && P(x, ya) <= 0; ya++)
			;
		if (ya < 8 && P(x, ya) % 10 != PO)
			for (ya++; ya < 9; ya++) {
				if (POFREE(x, ya))
					ADD(x, ya);
				if (P(x, ya) > 0)
					break;
			}
		for (ya = y - 1; ya > 0 && P(x, ya) <= 0; ya--)
			;
		if (ya > 0 && P(x, ya) % 10 != PO)
			for (ya--; ya >= 0; ya--) {
				if (POFREE(x, ya))
					ADD(x, ya);
				if (P(x, ya) > 0)
					break;
			}
		for (xa = x + 1; xa < 9 && P(xa, y) <= 0; xa++)
			;
		if (xa < 9 && P(xa, y) % 10 != PO)
			for (xa++; xa < 10; xa++) {
				if (POFREE(xa, y))
					ADD(xa, y);
				if (P(xa, y) > 0)
					break;
			}
		for (xa = x - 1; xa > 0 && P(xa, y) <= 0; xa--)
			;
		if (xa > 0 && P(xa, y) % 10 != PO)
			for (xa--; xa >= 0; xa--) {
				if (POFREE(xa, y))
					ADD(xa, y);
				if (P(xa, y) > 0)
					break;
			}
		if ((y == 3 || y == 5) && (x == sp || x == sp + 2)
				&& P(sp + 1, 4) > 0 && P(sp + 1, 4) % 10 != PO
				&& POFREE(t = sp * 2 + 2 - x, 8 - y))
			ADD(t, 8 - y);
		break;
	case MA:
		for (mi = 0; mi < 8; mi++) {
			ya = y + maap[mi][2];
			xa = x + maap[mi][3];
			if (xa < 0 || xa >= 10 || ya < 0 || ya >= 9)
				continue;
			if (FREE(xa, ya) && P(x + maap[mi][1], y + maap[mi][0]) == 0)
				ADD(xa, ya);
		}
		break;
	case SANG:
		for (mi = 0; mi < 8; mi++) {
			ya = y + sangap[mi][4];
			xa = x + sangap[mi][5];
			if (xa < 0 || xa >= 10 || ya < 0 || ya >= 9)
				continue;
			if (FREE(xa, ya) && P(x + sangap[mi][1], y + sangap[mi][0]) == 0
					&& P(x + sangap[mi][3], y + sangap[mi][2]) == 0)
				ADD(xa, ya);
		}
		break;
	case ZOL:
		for (ya = -1; ya < 2; ya++) {
			xa = (side == 0 && !exchf) || (side == 1 && exchf) ? 1 : -1;
			if (ya != 0)
				xa = 0;
			if (xa + x < 10 && xa + x >= 0 && ya + y < 9 && ya + y >= 0
					&& FREE(xa + x, ya + y))
				ADD(xa + x, ya + y);
		}
		if (y == 4 && x == sp + 1)
			for (ya = -1; ya < 2; ya += 2) {
				xa = x == 1 ? -1 : 1;
				if (FREE(xa + x, y + ya))
					ADD(xa + x, y + ya);
			}
		if ((y == 3 || y == 5) && (x == 2 || x == 7) && FREE(sp + 1, 4))
			ADD(sp + 1, 4);
		break;
	}
	return cnt;
}

/* As Game.chkjang: does a piece of this side other than its king attack a king? */
static int chkjang(const int *pan, int side, int exchf)
{
	int mv[30], i, k, v;
	for (i = 0; i < 90; i++)
		if (pan[i] > 0 && pan[i] / 10 == side && pan[i] % 10 != KING) {
			v = decav(pan, i / 9, i % 9, exchf, mv);
			for (k = 0; k < v; k++)
				if (pan[mv[k]] % 10 == KING)
					return 1;
		}
	return 0;
}

/*
 * Negamax with the alpha-beta window (alpha, beta) for side on the board pan, depth plies deep;
 * score is the score so far for side. A capture of type t with depth plies left is worth
 * point[t] * 10 * gradf[depth] / 16 to the mover, and a king capture ends the line. With limt 1,
 * side 0 plays only the moves after which it attacks a king.
 */
static int search(int *pan, int side, int alpha, int beta, int score, int depth, int exchf,
		const int *gradf, int limt)
{
	int from[200], to[200], mv[30], cnt = 0, i, j, k, v, best = -100000, cap;

	if (depth <= 0)
		return score;
	for (i = 0; i < 90; i++)
		if (pan[i] > 0 && pan[i] / 10 == side) {
			v = decav(pan, i / 9, i % 9, exchf, mv);
			for (k = 0; k < v; k++) {
				if (pan[mv[k]] % 10 == KING)
					return score + point[KING] * 10 * gradf[depth] / 16;
				/* captures first, the most valuable first */
				for (j = cnt; j > 0 && point[pan[to[j - 1]] % 10] < point[pan[mv[k]] % 10]; j--) {
					from[j] = from[j - 1];
					to[j] = to[j - 1];
				}
				from[j] = i;
				to[j] = mv[k];
				cnt++;
			}
		}
	for (i = 0; i < cnt; i++) {
		cap = pan[to[i]];
		pan[to[i]] = pan[from[i]];
		pan[from[i]] = 0;
		k = limt == 1 && side == 0 && !chkjang(pan, 0, exchf);
		if (!k)
			v = -search(pan, 1 - side, -beta, -alpha,
					-(score + point[cap % 10] * 10 * gradf[depth] / 16), depth - 1, exchf, gradf,
					limt);
		pan[from[i]] = pan[to[i]];
		pan[to[i]] = cap;
		if (k)
			continue;
		if (v > best)
			best = v;
		if (best > alpha)
			alpha = best;
		if (alpha >= beta)
			break;
	}
	/* no move, or (limt 1) no checking move for side 0: the line ends here */
	return best == -100000 ? score : best;
}

JNIEXPORT jint JNICALL Java_com_dalmelia_bjanggi_javanat_Javafun(JNIEnv *env, jobject self,
		jint side, jint alpha, jint beta, jint score, jint depth, jboolean exchf, jintArray board,
		jintArray gradf, jint limt)
{
	int pan[90], w[29] = { 0 }, len = (*env)->GetArrayLength(env, gradf);

	(*env)->GetIntArrayRegion(env, board, 0, 90, pan);
	(*env)->GetIntArrayRegion(env, gradf, 0, len < 29 ? len : 29, w);
	return search(pan, side, alpha, beta, score, depth, exchf, w, limt);
}
