/*
 * Holds the rules and state of a janggi game on a 10 by 9 board, plus a routine that chooses moves
 * for the computer side. The board pan stores 0 for an empty cell and side*10+kind for a piece, so
 * value/10 gives the side and value%10 the kind. decav lists one piece's destinations, and
 * chkjang, repeatn and aimove all build on it. A move goes through mready, which selects the
 * source and fills moves, then through mstone, which applies it, records it in hist, adjusts pnt
 * and switches gamesf; back undoes hist entries in reverse. aimove orders candidate moves by
 * heuristics, filters them with check tests, scores them with javanat.Javafun and passes the best
 * to fmove.
 */
package com.dalmelia.bjanggi1;

import com.dalmelia.bjanggi.javanat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Game {

	/**
	 * Piece kinds; a cell of the second side adds 10, so that side's king is KING + 10 = 11.
	 */
	static final int KING = 1, CHA = 2, PO = 3, MA = 4, SANG = 5, SA = 6, ZOL = 7;

	enum STATE {
		/**
		 * mstone, NextPlayer and back alternate between CHOR and HANR; mready turns HANR into HANM
		 * and any other state into CHOM once the chosen piece has a destination; FINISH is set
		 * when a king is captured.
		 */
		READY, CHOR, CHOM, HANR, HANM, FINISH
	}

	GameView gameV;
	Singleton sing;
	javanat javan;
	/**
	 * moven receives decav output as row*9+col; moves holds the selected source as {column, row}.
	 */
	int[] moven = new int[30], moves = new int[2]; // 갈수 있는 이동 가능수 목록
	int amoven; // --> 이동 가능한 수의 개수
	/**
	 * Each hist entry is {fromCol, fromRow, toCol, toRow, captured value}, all -1 for a pass;
	 * lmove keeps the last destination as {column, row}, with column -1 meaning none.
	 */
	int histn, hist[][] = new int[300][5], lmove[] = new int[2];
	// 이동한 기록
	STATE gamesf = STATE.READY;
	int pan[][] = new int[10][9]; // 장기판
	/**
	 * Index 0 is the empty cell, so a move that captures nothing scores 0.
	 */
	int[] point = { 0, 999, 13, 7, 5, 3, 3, 2 };
	// 말 종류별 점수 (장, 차, 포, 마, 상, 사, 졸)
	int[]  shown = new int[2];
	/**
	 * pnt[side] is that side's material; mstone lowers it on a capture and back restores it.
	 */
	float[] pnt = new float[2];
	float showt = -1;
	Random rand = new Random();
	/**
	 * exchf flips which way each side's soldiers advance and which of rows 0 and 9 aimove treats
	 * as cday.
	 */
	boolean exchf = true;
	/**
	 * showf is raised by fmove once shown holds the target {column, row} of the computer's move.
	 */
	boolean showf = false, soundf = false;
	/**
	 * gradf[0..depth] is filled in aimove and passed to Javafun; its 29 slots allow depth up to
	 * 28.
	 */
	int rfrsf = 0, gradf[] = new int[29];
	int depth;// AI 가 앞을 볼 횟수
	/**
	 * decav reads each row as {column step to the leg square, row step to it, column step to the
	 * target, row step to the target}; {0, -1, -1, -2} checks (row-1, col) and lands on (row-2,
	 * col-1).
	 */
	int maap[][] = { { 0, -1, -1, -2 }, { 0, -1, 1, -2 },
			{ 1, 0, 2, -1 }, { 1, 0, 2, 1 }, { 0, 1, 1, 2 }, { 0, 1, -1, 2 },
			{ -1, 0, -2, -1 }, { -1, 0, -2, 1 } };// dy dx a b 마가 갈수 있는수
	/**
	 * Read the same way, with two leg squares: {0, -1, -1, -2, -2, -3} checks (row-1, col) and
	 * (row-2, col-1), then lands on (row-3, col-2).
	 */
	int sangap[][] = { { 0, -1, -1, -2, -2, -3 }, // dy,dx,a,b,c,d
			{ 0, -1, 1, -2, 2, -3 }, { 1, 0, 2, -1, 3, -2 },
			{ 1, 0, 2, 1, 3, 2 }, { 0, 1, 1, 2, 2, 3 },
			{ 0, 1, -1, 2, -2, 3 }, { -1, 0, -2, 1, -3, 2 },
			{ -1, 0, -2, -1, -3, -2 } }; // 상이 갈수 있는 수

	/**
	 * Side that aimove last searched for.
	 */
	int cplayer;

	/**
	 * Seeds rand with the current second and lays out the opening: side 0 on rows 0 to 3 with its
	 * king at (1, 4), and side 1 mirrored on rows 6 to 9 with its king at (8, 4).
	 */
	Game(GameView gameV_) {
		gameV = gameV_;
		rand.setSeed(System.currentTimeMillis() / 1000);

		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 9; j++) {
				pan[i][j] = 0;
			}

		pan[0][8] = pan[0][0] = CHA;
		pan[2][7] = pan[2][1] = PO;
		pan[0][6] = pan[0][1] = MA;
		pan[0][7] = pan[0][2] = SANG;
		pan[1][4] = KING;
		pan[0][5] = pan[0][3] = SA;
		for (int i = 0; i < 9; i += 2)
			pan[3][i] = ZOL;

		javan = new javanat();

		pan[9][8] = pan[9][0] = CHA + 10;
		pan[7][7] = pan[7][1] = PO + 10;
		pan[9][6] = pan[9][1] = MA + 10;
		pan[9][7] = pan[9][2] = SANG + 10;
		pan[8][4] = KING + 10;
		pan[9][5] = pan[9][3] = SA + 10;
		for (int i = 0; i < 9; i += 2)
			pan[6][i] = ZOL + 10;
		sing = Singleton.CreateInstance();
	}

	// 이동 가능한곳 검색
	// and it return moven count
	int decav(int x, int y, int[] moven_) {
		// x is the row and y the column. Own pieces are never listed, and the return value is how
		// many slots of moven_ were filled. sp is the first palace row on x's half: 0 for rows 0
		// to 6, 7 for rows 7 to 9.
		int cnt = 0, xa = 0, ya = 0;
		int stp = pan[x][y], sp = x / 7 * 7, stp_ = stp / 10, s = stp % 10;
		switch (s) {
		case KING:
		case SA:
			// At the palace centre every palace square is a candidate. Elsewhere only orthogonal
			// palace neighbours (squared distance below 2) and the centre count, so from (0,3) the
			// candidates are (0,4), (1,3) and (1,4).
			if (y == 4 && (x == 1 || x == 8)) {
				for (xa = -1; xa < 2; xa++)
					for (ya = 3; ya < 6; ya++)
						if (pan[xa + x][ya] == 0 || pan[xa + x][ya] / 10 != stp_)
							moven_[cnt++] = (xa + x) * 9 + ya;
			} else
				for (xa = 0; xa < 3; xa++)
					for (ya = 3; ya < 6; ya++) {
						if ((xa + sp - x) * (xa + sp - x) + (ya - y)
								* (ya - y) < 2 || (xa == 1 && ya == 4))
							if (pan[xa + sp][ya] == 0
									|| pan[xa + sp][ya] / 10 != stp_)
								moven_[cnt++] = (xa + sp) * 9 + ya;
					}
			// A king also gets the first occupied square along its column toward the other half,
			// when that square holds a king, so it can reach the other king across an open file.
			if (s == KING) {
				int yy = 1;
				if (x > 5)
					yy = -1;
				for (xa = x + yy; xa >= 0 && xa < 10 && pan[xa][y] == 0; xa += yy)
					;
				if (xa >= 0 && xa < 10 && pan[xa][y] % 10 == KING)
					moven_[cnt++] = xa * 9 + y;
			}
			break;
		case CHA:
			// From the centre the chariot adds the four palace corners. From a corner it adds the
			// centre, and the opposite corner only when the centre is empty; stp is reused as that
			// corner's row, sp*2+2-x, so (0,3) reaches (2,5).
			if (y == 4 && (x == 1 || x == 8)) {
				for (xa = -1; xa < 2; xa += 2)
					for (ya = 3; ya < 6; ya += 2)
						if (pan[xa + x][ya] == 0 || pan[xa + x][ya] / 10 != stp_)
							moven_[cnt++] = (xa + x) * 9 + ya;
			} else {
				if ((y == 3 || y == 5)
						&& (x == sp || x == sp + 2)) {
					if (pan[sp + 1][4] == 0 || pan[sp + 1][4] / 10 != stp_)
						moven_[cnt++] = (sp + 1) * 9 + 4;
					stp = sp * 2 + 2 - x;
					if (pan[sp + 1][4] == 0
							&& (pan[stp][8 - y] == 0 || pan[stp][8 - y] / 10 != stp_))
						moven_[cnt++] = stp * 9 + 8 - y;
				}
			}

			// Four straight rays; each stops at the first piece, which is listed only when it is
			// an enemy.
			for (ya = y + 1; ya < 9; ya += 1) {
				if (pan[x][ya] == 0 || pan[x][ya] / 10 != stp_)
					moven_[cnt++] = x * 9 + ya;
				if (pan[x][ya] > 0)
					break;
			}
			for (ya = y - 1; ya >= 0; ya -= 1) {
				if (pan[x][ya] == 0 || pan[x][ya] / 10 != stp_)
					moven_[cnt++] = x * 9 + ya;
				if (pan[x][ya] > 0)
					break;
			}
			for (xa = x + 1; xa < 10; xa++) {
				if (pan[xa][y] == 0 || pan[xa][y] / 10 != stp_)
					moven_[cnt++] = xa * 9 + y;
				if (pan[xa][y] > 0)
					break;
			}
			for (xa = x - 1; xa >= 0; xa--) {
				if (pan[xa][y] == 0 || pan[xa][y] / 10 != stp_)
					moven_[cnt++] = xa * 9 + y;
				if (pan[xa][y] > 0)
					break;
			}
			break;
		case PO:
			// Each cannon ray first skips empty cells to find a screen, and its bound leaves room
			// for at least one cell beyond it. A cannon cannot be a screen; past the screen the
			// ray lists empty cells and the first enemy that is not a cannon.
			for (ya = y + 1; ya < 8 && pan[x][ya] <= 0; ya++)
				;
			if (ya < 8 && pan[x][ya] % 10 != PO)
				for (ya++; ya < 9; ya++) {
					if (pan[x][ya] == 0
							|| (pan[x][ya] / 10 != stp_ && pan[x][ya] % 10 != PO))
						moven_[cnt++] = x * 9 + ya;
					if (pan[x][ya] > 0)
						break;
				}
			for (ya = y - 1; ya > 0 && pan[x][ya] <= 0; ya--)
				;
			if (ya > 0 && pan[x][ya] % 10 != PO)
				for (ya--; ya >= 0; ya--) {
					if (pan[x][ya] == 0
							|| (pan[x][ya] / 10 != stp_ && pan[x][ya] % 10 != PO))
						moven_[cnt++] = x * 9 + ya;
					if (pan[x][ya] > 0)
						break;
				}
			for (xa = x + 1; xa < 9 && pan[xa][y] <= 0; xa++)
				;

			if (xa < 9 && pan[xa][y] % 10 != PO)
				for (xa++; xa < 10; xa++) {
					if (pan[xa][y] == 0
							|| (pan[xa][y] / 10 != stp_ && pan[xa][y] % 10 != PO))
						moven_[cnt++] = xa * 9 + y;
					if (pan[xa][y] > 0)
						break;
				}
			for (xa = x - 1; xa > 0 && pan[xa][y] <= 0; xa--)
				;
			if (xa > 0 && pan[xa][y] % 10 != PO)
				for (xa--; xa >= 0; xa--) {
					if (pan[xa][y] == 0
							|| (pan[xa][y] / 10 != stp_ && pan[xa][y] % 10 != PO))
						moven_[cnt++] = xa * 9 + y;
					if (pan[xa][y] > 0)
						break;
				}
			// Palace diagonal jump from a corner, over an occupied non-cannon centre, onto the
			// opposite corner, e.g. (7,5) over (8,4) to (9,3).
			if ((y == 3 || y == 5)
					&& (x == sp || x == sp + 2)
					&& (pan[sp + 1][4] > 0 && pan[sp + 1][4] % 10 != PO))

				if (pan[stp = sp * 2 + 2 - x][8 - y] == 0
						|| (pan[stp][8 - y] / 10 != stp_ && pan[stp][8 - y] % 10 != PO))
					moven_[cnt++] = stp * 9 + 8 - y;
			break;
		case MA:
			// The leg square lies between the horse and an in-board target, so it is in range
			// whenever the target passes the bounds test.
			for (int mi = 0; mi < 8; mi++) {
				ya = y + maap[mi][2];
				xa = x + maap[mi][3];
				if (xa < 0 || xa >= 10 || ya < 0 || ya >= 9)
					continue;
				if (pan[xa][ya] == 0 || pan[xa][ya] / 10 != stp_) {
					if (pan[x + maap[mi][1]][y + maap[mi][0]] == 0)
						moven_[cnt++] = xa * 9 + ya;
				}
			}
			break;
		case SANG:
			// Both intermediate squares must be empty; like the horse leg, they lie inside the
			// board once the target does.
			for (int mi = 0; mi < 8; mi++) {
				ya = y + sangap[mi][4];
				xa = x + sangap[mi][5];
				if (xa < 0 || xa >= 10 || ya < 0 || ya >= 9)
					continue;
				if ((pan[xa][ya] == 0 || pan[xa][ya] / 10 != stp_)
						&& pan[x + sangap[mi][1]][y + sangap[mi][0]] == 0
						&& pan[x + sangap[mi][3]][y + sangap[mi][2]] == 0)
					moven_[cnt++] = xa * 9 + ya;
			}
			break;
		case ZOL:
			// 앞으로 한칸 또는 좌우로 한칸
			for (ya = -1; ya < 2; ya += 1) {
				// Forward is row +1 for side 0 when exchf is false, or for side 1 when it is true,
				// and row -1 otherwise; sideways steps use row step 0.
				xa = stp_ == 0 && !exchf || stp_ == 1 && exchf ? 1 : -1;
				if (ya != 0)
					xa = 0;
				if (xa + x < 10 && xa + x >= 0 && ya + y < 9 && ya + y >= 0
						&& (pan[xa + x][ya + y] == 0 || pan[xa + x][ya + y]
								/ 10 != stp_))
					moven_[cnt++] = (xa + x) * 9 + ya + y;
			}
			// 궁 중앙에서 대각선으로
			if (y == 4 && x == sp + 1) {
				// The diagonal from the centre goes to row 0 from row 1, and to row 9 from row 8.
				for (ya = -1; ya < 2; ya += 2) {
					xa = 1;
					if (x == 1)
						xa = -1;
					if (pan[xa + x][y + ya] == 0 || pan[xa + x][y + ya] / 10 != stp_)
						moven_[cnt++] = (xa + x) * 9 + y + ya;
				}
			}
			// From a palace corner on row 2 or 7, in column 3 or 5, the soldier may step into that
			// palace's centre, (1,4) or (8,4).
			if ((y == 3 || y == 5)
					&& (x == 2 || x == 7) && (pan[sp + 1][4] == 0 || pan[sp + 1][4]
							/ 10 != stp_))
				moven_[cnt++] = (sp + 1) * 9 + 4;
			break;
		}
		return cnt;
	}

	// 같은 수의 반복 여부 검사
	boolean repeatn(int cntp, int[] mve) {

		// mve is {fromRow, fromCol, toRow, toCol}. True when mve equals the move four plies back,
		// the move two plies back is its reverse, and the last move reverses the one three plies
		// back. This applies only with more than six entries, when either side still has at least
		// 30 material, and when the mover's opponent is not giving check.
		return (pnt[0] >= 30 || pnt[1] >= 30)
				&& histn > 6
				&& hist[histn - 1][0] == hist[histn - 3][2]
				&& hist[histn - 1][1] == hist[histn - 3][3]
				&& hist[histn - 1][2] == hist[histn - 3][0]
				&& hist[histn - 1][3] == hist[histn - 3][1]
				&& hist[histn - 4][0] == mve[1]
				&& hist[histn - 4][1] == mve[0]
				&& hist[histn - 4][2] == mve[3]
				&& hist[histn - 4][3] == mve[2]
				&& hist[histn - 2][0] == mve[3]
				&& hist[histn - 2][1] == mve[2]
				&& hist[histn - 2][2] == mve[1]
				&& hist[histn - 2][3] == mve[0]
				&& !chkjang(1 - pan[mve[0]][mve[1]] / 10);
	}

	// 장군 체크
	boolean chkjang(int side) {
		// True when a non-king piece of side can land on a king; decav never lists own pieces, so
		// that king is the other side's. Kings are skipped, so two kings facing each other do not
		// count.
		int[] maweln = new int[30];// 이동 가능한 위치
		int p;
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 9; j++)
				if (pan[i][j] > 0 && pan[i][j] / 10 == side) {
					int v = decav(i, j, maweln);
					p = pan[i][j];
					if (p % 10 != KING) {
						for (int k = 0; k < v; k++)
							if (pan[maweln[k] / 9][maweln[k] % 9] % 10 == KING) {
								return true;
							}
					}
				}
		return false;
	}

	// 기록 관리
	// Stone 놓는 함수
	void mstone(int a, int b) {
		// a and b are the destination column and row, and the source comes from moves; a negative
		// a records a pass and clears amoven.
		int stp;
		if (a >= 0) {
			stp = pan[b][a];
			pan[b][a] = pan[moves[1]][moves[0]];
			pan[moves[1]][moves[0]] = 0;
			hist[histn][0] = moves[0];
			hist[histn][1] = moves[1];
			hist[histn][2] = a;
			hist[histn][3] = b;
			hist[histn][4] = stp;
			if (soundf)
				gameV.soundPool.play(sing.woodId, 1, 1, 0, 0, 1);
		} else {
			stp = 0;
			amoven = 0;

			for (int i = 0; i < 5; i++)
				hist[histn][i] = -1;
		}
		// Passes advance histn too, so back has to skip entries that hold -1.
		histn++;
		if (gameV.scnf == GameView.SCREEN.GAME)
			gameV.lhist = histn;
		lmove[0] = a;
		lmove[1] = b;
		gameV.drawf = true;
		// NewGame's opening pass leaves histn at 1, so this runs bute(true) on the UI thread after
		// the next recorded entry.
		if (histn == 2)
			gameV.post(new Runnable() {
				public void run() {
					
					gameV.jAct.bute(true);
				}
			});

		// Taking a king ends the game without switching turns. Otherwise a capture lowers pnt[1]
		// while a HAN state is current and pnt[0] otherwise, then the turn passes.
		if (stp % 10 == KING) {
			gamesf = STATE.FINISH; // 시합 끝
			rfrsf = 2;
		} else {

			if (stp > 0)
				pnt[gamesf == STATE.HANM || gamesf == STATE.HANR ? 1 : 0] -= point[stp % 10];
			NextPlayer();

		}

		gameV.post(new Runnable() {
			public void run() {
				gameV.jAct.textu();
			}

		});

	}

	void NextPlayer() {

		// Both CHO states lead to HANR and every other state to CHOR, with rfrsf set to 2 on each
		// change.
		gamesf = gamesf == STATE.CHOR || gamesf == STATE.CHOM ? STATE.HANR
				: STATE.CHOR;
		rfrsf = 2;
	}

	// 기록을 토대로 전으로 돌아 가는 함수
	void back(int cnt) {
		// Undoes up to cnt entries but never entry 0, NewGame's pass, so histn stays at least 1.
		if (histn <= 1)
			return;
		for (int i = 0; i < cnt && histn > 1; i++) {
			int[] h = hist[--histn];
			// A pass entry changes nothing on the board but still uses up one of cnt.
			if (h[0] < 0)
				continue;
			// The piece goes back and the captured value (0 if none) returns to the target. Its
			// material goes back to its own side's pnt; a king adds nothing, and an empty cell
			// adds point[0] = 0 to pnt[0].
			pan[h[1]][h[0]] = pan[h[3]][h[2]];
			pan[h[3]][h[2]] = h[4];
			pnt[h[4] / 10] += h[4] % 10 == KING ? 0 : point[h[4] % 10];
		}
		if (histn > 1) {
			lmove[0] = hist[histn - 1][2];
			lmove[1] = hist[histn - 1][3];
		} else {
			lmove[0] = -1;
			gameV.post(new Runnable() {
				public void run() {
	 				gameV.jAct.bute(false);
				}
			});

		}
		// With the pass at index 0, an odd histn means HAN is to move; back leaving histn = 3
		// gives HANR.
		gamesf = histn % 2 == 1 ? STATE.HANR : STATE.CHOR;
		rfrsf = 2;
		gameV.drawf = true;
		gameV.post(new Runnable() {
			public void run() {
				gameV.jAct.textu();
			}
		});

	}

	String readText(String filename, int no) throws IOException {

		// Reads the asset in one read sized by available(), decodes it as EUC-KR and returns line
		// no; an index past the last line throws ArrayIndexOutOfBoundsException.
		InputStream assetsIn = gameV.jAct.getAssets().open(filename);
		int size = assetsIn.available();
		byte[] bb = new byte[size];
		assetsIn.read(bb);
		assetsIn.close();
		String[] arr = new String(bb, "EUC_KR").split("\n");
		return arr[no];
	}

	// New game Logic function
	void NewGame() {

		// 장기판과 갈곳 모두 초기화
		for (int i = 0, j; i < 10; i++)
			for (j = 0; j < 9; j++)
				pan[i][j] = 0;
		amoven = 0;
		histn = 0;
		pnt[0] = pnt[1] = 0;
		lmove[0] = -1;
		gameV.jangn = 0;
		if (gameV.scnf == GameView.SCREEN.GAME)
			gameV.lhist = 0;

		String line = null;
		// Level k = sun / (pbCount / 100) gives the prefix 2k+5. The remainder r = sun % (pbCount
		// / 100) gives the suffix r+5 when r < 2, and 9 otherwise. With pbCount 400 and sun 5, k =
		// 1 and r = 1, so line snum of "7-6.dat" is used.
		int sn = sing.sun / (sing.pbCount / 100) * 2 + 5;
		char ch;
		int i = 0, j = 0, k = 0, c;

		try {
			line = readText(sn
					+ "-"
					+ (sing.sun % (sing.pbCount / 100) < 2 ? sing.sun
							% (sing.pbCount / 100) + 5 : 9) + ".dat", sing.snum);
		} catch (IOException e1) {
		}

		// 'a' 는 다음 줄, 'b'~'k' 는 빈칸, 나머지는 장기말
		while (true) {
			// Each 'a' ends a row, and 'b' to 'k' skip 0 to 9 columns. Any other letter gives c =
			// ch - 'l', which places side c/7 with kind c%7+1, so 'l' is side 0's king and 's' is
			// side 1's. The tenth 'a' ends the layout.
			ch = line.charAt(i);
			if (ch == 'a') {
				if (++j > 9) {
					// After the layout, complay becomes {false, true}, CHOR is set and a pass is
					// recorded, so HANR is to move with histn = 1.
					gameV.complay[0] = false;
					gameV.complay[1] = true;
					gamesf = STATE.CHOR;
					mstone(-1, 0);
					return;
				}
				k = 0;
			} else if (ch >= 'b' && ch <= 'k') {
				k += ch - 'b';// 빈칸 개수 만큼 점프
			} else {
				c = ch - 'l';// 장기말
				pan[j][k] = c / 7 * 10 + c % 7 + 1;
				// pnt[side] is the side's material without its king (72 for a full set).
				if (c % 7 > 0)
					pnt[c / 7] += point[c % 7 + 1];
				k++;
			}
			i++;
		}
	}

	/**
	 * True when (xb, yb) is strictly nearer than (xa, ya) to column 4 of the given row, by squared
	 * distance. With row = 9: row 5 col 2 gives 4 + 16 = 20 and row 6 col 3 gives 1 + 9 = 10, so
	 * the result is true.
	 */
	boolean distn(int row, int xa, int ya, int xb, int yb) {
		return Math.pow(4 - xa, 2) + Math.pow(row - ya, 2)
				- (Math.pow(4 - xb, 2) + Math.pow(row - yb, 2)) > 0;
	}

	// AI logic Function
	void aimove(int cplayer) {

		// Picks and plays one move for side cplayer. Candidates are encoded as row + col*10 (row
		// 9, column 4 gives 49) and shuffled. They are copied into fu in priority order: captures,
		// possibly one king move, cannon moves toward the target palace, per-kind heuristic moves,
		// then the rest. Scoring keeps only strictly better scores, so this order decides ties.
		int[] maweln = new int[30];
		int mi = 0, v, p, mi_ = 0;
		boolean boo = false;
		int[][] movee = new int[200][2]; // 갈곳의 리스트(후보) AI가 여기서 고름
		int[][] futr = new int[200][2]; // 섞인 순서와 선택 여부
		// 실질적으로 조정된 리스트 즉 갈곳(고려사항을 다넣어서 리스트를 만듬)
		int[][] fu = new int[200][2];
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 9; j++)
				if (pan[i][j] > 0 && pan[i][j] / 10 == cplayer) {
					v = decav(i, j, maweln);
					for (int k = 0; k < v; k++) {
						movee[mi][0] = i + j * 10;
						movee[mi][1] = maweln[k] / 9 + maweln[k] % 9 * 10;
						mi++;
					}
				}

		// 후보 순서를 무작위로 섞음
		for (int i = 0, k; i < mi; i++) {

			while (true) {
				// Rejection sampling builds a permutation of 0..mi-1 in futr[i][0]; futr[i][1]
				// marks that entry as already placed in fu or barred.
				k = rand.nextInt(mi);
				for (int j = 0; j < i; j++)
					if (k == futr[j][0]) {
						k = -1;
						break;
					}
				if (k >= 0) {
					futr[i][0] = k;
					futr[i][1] = 0;
					break;
				}
			}
		}

		// Moves flagged by repeatn are marked used here, so they never reach fu.
		for (int i = 0; i < mi; i++)
			if (repeatn(0, new int[] { movee[futr[i][0]][0] % 10,
					movee[futr[i][0]][0] / 10, movee[futr[i][0]][1] % 10,
					movee[futr[i][0]][1] / 10 }))
				futr[i][1] = 1;

		for (int j = 0; j < mi; j++)
			if (futr[j][1] == 0
					&& pan[movee[futr[j][0]][1] % 10][movee[futr[j][0]][1] / 10] > 0) {
				// 먼저 장기말을 잡는 경우들 추가

				futr[j][1] = 1;
				fu[mi_][0] = movee[futr[j][0]][0];
				fu[mi_++][1] = movee[futr[j][0]][1];

			}

		// cday is row 0 or 9, depending on cplayer and exchf, and fanT is the other. dest is cday
		// when this side's material exceeds three quarters of the opponent's: 40 against 50 (37.5)
		// picks cday, otherwise fanT.
		int cday = (cplayer == 1 && !exchf) || (cplayer == 0 && exchf) ? 0 : 9;
		int fanT = 9 - cday;
		int dest = pnt[cplayer] > pnt[1 - cplayer] * 3 / 4 ? cday : fanT;

		// 절반 확률로 장의 이동 하나를 먼저 넣음
		if (rand.nextInt(2) == 0)
			for (int i = 0, j; i < 3 * mi; i++) {
				// Up to 3*mi random draws look for one unplaced king move that ends closer to row
				// fanT; the first one found is added.
				j = rand.nextInt(mi);
				if (futr[j][1] == 0
						&& pan[movee[futr[j][0]][0] % 10][movee[futr[j][0]][0] / 10] % 10 == KING
						&& Math.abs(movee[futr[j][0]][0] % 10 - fanT) > Math
								.abs(movee[futr[j][0]][1] % 10 - fanT)) {
					fu[mi_][0] = movee[futr[j][0]][0];
					fu[mi_][1] = movee[futr[j][0]][1];
					futr[j][1] = 1;
					mi_++;
					break;
				}
			}

		// p1 is the first row of the palace on fanT's side, 0 or 7; that palace spans rows
		// p1..p1+2 and columns 3..5.
		int p1 = (fanT / 7) * 7;
		for (int kl = 0; kl < mi; kl++) {
			int[] arrmove = movee[futr[kl][0]];
			if (futr[kl][1] == 0
					&& pan[arrmove[0] % 10][arrmove[0] / 10] % 10 == PO) {
				if (arrmove[0] / 10 > 2 && arrmove[0] / 10 < 6
						&& arrmove[0] % 10 >= p1 && arrmove[0] % 10 < p1 + 3)
					continue;// 이미 궁 안에 있는 포는 넘어감

				// Entering on column 4 counts unless it lands on the centre row or the far edge
				// cell of column 4 holds a cannon. Entering on column 3 or 5 counts only if none
				// of the six side-column palace cells holds a cannon.
				if (arrmove[1] / 10 > 2 && arrmove[1] / 10 < 6
						&& arrmove[1] % 10 >= p1 && arrmove[1] % 10 < p1 + 3) {
					// 궁 안으로 들어가는 경우
					if (arrmove[1] / 10 == 4)
						boo = !(arrmove[1] % 10 == p1 + 1 || pan[p1 * 2 + 2
								- arrmove[1] % 10][4] % 10 == PO);

					else {
						boo = true;
						for (int i = 0; i < 6; i++)
							if (pan[p1 + i / 2][i % 2 * 2 + 3] % 10 == PO)
								boo = false;
					}

					// With at least 60 material, a palace with no cannon in any of its nine cells
					// rejects entries off column 4.
					if (pnt[cplayer] >= 60) {

						int i;
						for (i = 0; i < 9; i++)
							if (pan[p1 + i / 3][i % 3 + 3] % 10 == PO)
								break;
						if (i > 8 && arrmove[1] / 10 != 4)
							boo = false;
					}
				} else {
					// A cannon move outside the palace counts if it ends nearer (p1+1, 4) and
					// lands in columns 3..5 or in the palace rows.
					boo = distn(p1 + 1, arrmove[0] / 10,
							arrmove[0] % 10, arrmove[1] / 10,
							arrmove[1] % 10)
							&& (arrmove[1] / 10 > 2 && arrmove[1] / 10 < 6 || arrmove[1] % 10 >= p1
									&& arrmove[1] % 10 < p1 + 3);
				}

				if (boo) {

					fu[mi_][0] = movee[futr[kl][0]][0];
					fu[mi_][1] = movee[futr[kl][0]][1];
					futr[kl][1] = 1;
					mi_++;
					boo = false;
				}
			}

		}

		// 무작위로 골라 말 종류별 조건에 맞으면 선호
		int cou = mi * 3;
		if (mi > 0)
			do {
				int k = rand.nextInt(mi);

				if (futr[k][1] == 0) {

					int[] mov = {
							movee[futr[k][0]][0] % 10,// 출발
							movee[futr[k][0]][0] / 10,
							movee[futr[k][0]][1] % 10, // 목표
							movee[futr[k][0]][1] / 10 };
					boo = false;
					int ni;
					switch (pan[mov[0]][mov[1]] % 10) {
					case KING:
						// A king move counts if it ends nearer (fanT, 4).
						boo = distn(fanT, mov[1], mov[0], mov[3], mov[2]);
						break;
					case CHA:
						// A chariot move counts if it stays within rows 0..5 when dest is 0, or
						// rows 4..9 when dest is 9, and ends nearer (dest, 4).
						boo = (dest == 0 && mov[2] < 6 || dest == 9 && mov[2] > 3)
								&& distn(dest, mov[1], mov[0], mov[3],
										mov[2]);
						break;
					case PO:
						// A cannon entering the palace gets the same tests as above and keeps that
						// result. Only when the first palace test fails does nearness to the
						// palace centre decide.
						boo = mov[3] > 2 && mov[3] < 6 && mov[2] >= p1
								&& mov[2] < p1 + 3;
						if (boo) {
							if (mov[3] == 4) {
								if (mov[2] == p1 + 1
										|| pan[p1 * 2 + 2 - mov[2]][4] % 10 == PO)
									boo = false;
							} else
								for (ni = 0; ni < 6; ni++)
									if (pan[p1 + ni / 2][ni % 2 * 2 + 3] % 10 == PO)
										boo = false;
							if (pnt[cplayer] >= 60) {
								for (ni = 0; ni < 9; ni++)
									if (pan[p1 + ni / 3][ni % 3 + 3] % 10 == PO)
										break;
								if (ni > 8 && mov[3] != 4)
									boo = false;
							}
							break;
						}
						boo = distn(p1 + 1, mov[1], mov[0], mov[3], mov[2]);
						break;
					case MA:
						// A horse move counts if it avoids rows 0 and 9 and columns 0 and 8, and
						// ends nearer (dest, 4).
						boo = !(mov[2] == 0 || mov[2] == 9 || mov[3] == 0
								|| mov[3] == 8)
								&& distn(dest, mov[1], mov[0], mov[3],
										mov[2]);
						break;
					case SANG:
						// An elephant move counts when |13 - (4 - col)^2 + (dest - row)^2| is
						// larger at the source than at the target.
						boo = Math.abs(13.0 - Math.pow(4 - mov[1], 2)
								+ Math.pow(dest - mov[0], 2))

								> Math.abs(13.0 - Math.pow(4 - mov[3], 2)
										+ Math.pow(dest - mov[2], 2));
						break;
					case SA:
						// First looks for a king on row fanT/5*5+2 (2 or 7) in columns 3..5. If
						// there is none, and no king stands in the palace rows on column 8 -
						// fromCol (scanned only from columns 3 and 5), the move counts only when
						// it ends on the palace centre.
						for (ni = 3; ni < 6; ni++)
							if (pan[fanT / 5 * 5 + 2][ni] % 10 == KING)
								break;
						if (ni == 6) {
							if (mov[1] != 3 && mov[1] != 5)
								ni = p1 + 3;
							else
								for (ni = p1; ni < p1 + 3; ni++)
									if (pan[ni][8 - mov[1]] % 10 == KING)
										break;
							if (ni == p1 + 3)
								boo = mov[2] == p1 + 1 && mov[3] == 4;
						}
						break;
					case ZOL:
						// Soldiers aim at row 2 when cday is 0 and row 7 when it is 9. A move
						// counts if it shortens the row distance while ending in columns 2..6, or
						// if it ends nearer (that row, 4).
						ni = cday / 7 * 5 + 2;
						if (Math.abs(mov[0] - ni) > Math.abs(mov[2] - ni)
								&& mov[3] > 1 && mov[3] < 7 || distn(ni,
								mov[1], mov[0], mov[3], mov[2]))
							boo = true;
						break;
					default:
						boo = false;

					}
					if (boo) {
						fu[mi_][0] = movee[futr[k][0]][0];
						fu[mi_][1] = movee[futr[k][0]][1];
						futr[k][1] = 1;
						mi_++;

					}
				}
			} while (cou-- > 0);

		this.cplayer = cplayer;
		// Remaining unmarked moves follow, except king moves onto row fanT/5*5+2, which the next
		// loop appends last.
		for (int i = 0; i < mi; i++)
			if (futr[i][1] == 0) {

				int[] arrmove = movee[futr[i][0]];
				if (pan[arrmove[0] % 10][arrmove[0] / 10] % 10 == KING
						&& arrmove[1] % 10 == (fanT / 5 * 5) + 2)
					continue; // 이 줄로 가는 장의 이동은 맨 뒤로

				fu[mi_][0] = movee[futr[i][0]][0];
				fu[mi_][1] = movee[futr[i][0]][1];
				futr[i][1] = 1;
				mi_++;
			}
		for (int j = 0; j < mi; j++)
			if (futr[j][1] == 0) {

				fu[mi_][0] = movee[futr[j][0]][0];

				fu[mi_][1] = movee[futr[j][0]][1];
				mi_++;

			}

		int movet[] = new int[90];
		boolean[] boa = new boolean[200];
		// If cplayer is above 0 and side 0 is not giving check, depth is 3. fu then shrinks to a
		// single king capture if one exists, otherwise to every move after which side 1 gives
		// check; with none, fu is kept.
		if (cplayer > 0 && !chkjang(0)) {

			depth = 3;

			// 장군을 부르는 수만 남김
			int cnt = 0;
			for (int i = 0; i < mi_; i++) {
				int[] mov = { fu[i][0] % 10, fu[i][0] / 10, fu[i][1] % 10,
						fu[i][1] / 10 };
				p = pan[mov[2]][mov[3]];
				if (p % 10 == KING) {
					// movee is reused as scratch space, since its candidate list is no longer
					// read.
					movee[0][0] = fu[i][0];
					movee[0][1] = fu[i][1];
					cnt = 1;
					break;
				}
				pan[mov[2]][mov[3]] = pan[mov[0]][mov[1]];
				pan[mov[0]][mov[1]] = 0;
				if (chkjang(1)) {
					movee[cnt][0] = fu[i][0];
					movee[cnt][1] = fu[i][1];
					cnt++;
				}
				pan[mov[0]][mov[1]] = pan[mov[2]][mov[3]];
				pan[mov[2]][mov[3]] = p;
			}
			if (cnt > 0) {
				for (int i = 0; i < cnt; i++) {
					fu[i][0] = movee[i][0];
					fu[i][1] = movee[i][1];
				}
				mi_ = cnt;
			}
			boo = true;
		} else {

			// Otherwise depth = 2k + 4 - cplayer, minus histn - 1 - cplayer when both complay
			// flags are set. It is capped so that depth + histn stays within 2k + 5 + 8 (k < 4) or
			// 2k + 5 + 12. With k 1, cplayer 0, histn 12: depth 6, limit 15, and 18 > 15 gives
			// depth 3.
			int k = sing.sun / (sing.pbCount / 100);
			depth = k * 2 + 4
					- cplayer - (gameV.complay[0] && gameV.complay[1] ? (histn - 1 - cplayer)
							: 0);

			if (depth + histn > (k < 4 ? 8 : 12) + k * 2 + 5) {

				depth = (k * 2) + 5 + (k < 4 ? 8 : 12) - histn;
			}

			boo = false;
		}

		// 장을 잡는 수나 조건에 맞는 수가 하나뿐이면 바로 둠
		int jn = 0, last = 0, sel;
		// Counts moves that take a king, stopping at once unless cplayer 0 would take it with its
		// own king. It also counts moves that pass boa: for cplayer 0, side 0 gives check
		// afterwards; above 0, side 0 does not. Each test plays the move on pan and undoes it.
		for (sel = 0; sel < mi_; sel++) {
			int[] mov = { fu[sel][0] % 10, fu[sel][0] / 10, fu[sel][1] % 10,
					fu[sel][1] / 10 };
			p = pan[mov[2]][mov[3]];
			if (p % 10 == KING) {
				if (cplayer > 0 || pan[mov[0]][mov[1]] % 10 != KING) {
					jn = 1;
					break;
				}
				continue;
			}
			pan[mov[2]][mov[3]] = pan[mov[0]][mov[1]];
			pan[mov[0]][mov[1]] = 0;
			boa[sel] = chkjang(0);
			boa[sel] = (cplayer < 1 && boa[sel]) || (cplayer > 0 && !boa[sel]);
			if (boa[sel]) {
				last = sel;
				jn++;
			}
			pan[mov[0]][mov[1]] = pan[mov[2]][mov[3]];
			pan[mov[2]][mov[3]] = p;
		}
		// Without a king capture, sel is the last passing move; when exactly one move passes, it
		// is played without a search.
		if (sel >= mi_)
			sel = last;

		if (jn == 1) {
			fmove(fu[sel][0] / 10, fu[sel][0] % 10, fu[sel][1] / 10,
					fu[sel][1] % 10);
			return;
		}

		// gradf[depth] down to gradf[0] get 16, 15.5, 15, ... truncated, so depth 3 gives 16, 15,
		// 15, 14.
		float f = 16;
		for (int i = depth; i >= 0; i--, f -= 0.5)
			gradf[i] = (int) f;
		int best = 0;
		// A capture starts at ten times the captured kind's points. A king capture gives 9990 and
		// is not searched, while king takes king gives -2900. Otherwise the move is played, pan is
		// flattened into movet as row*9+col, and Javafun's result for the opponent is negated. If
		// boo is false, moves failing boa get -9980 without a search.
		for (int i = 0, j = -9999, h; i < mi_; i++) {
			int[] mov = { fu[i][0] % 10, fu[i][0] / 10, fu[i][1] % 10,
					fu[i][1] / 10 };
			p = pan[mov[2]][mov[3]];
			int l = pan[mov[0]][mov[1]] % 10 == KING && p % 10 == KING ? -2900
					: point[p % 10] * 10;
			if (p % 10 != KING) {
				pan[mov[2]][mov[3]] = pan[mov[0]][mov[1]];
				pan[mov[0]][mov[1]] = 0;
				for (int k = 0; k < 90; k++)
					movet[k] = pan[k / 9][k % 9];
				if (boo) {
					h = javan.Javafun(
							1 - cplayer,
							-9990,
							-j,
							-l,
							depth,
							exchf,
							movet,
							gradf,
							0);
					l = -h;
				} else if (!boa[i]) {
					l = -9980;
				} else {
					h = javan.Javafun(
							1 - cplayer,
							-9990,
							-j,
							-l,
							depth,
							exchf,
							movet,
							gradf,
							1);
					l = -h;
				}
				pan[mov[0]][mov[1]] = pan[mov[2]][mov[3]];
				pan[mov[2]][mov[3]] = p;
			}

			// Only a strictly higher score replaces best, so the earliest of equal moves in fu
			// wins.
			if (l > j) {
				j = l;
				best = i;
			}

		}
		// With no candidates, the side passes.
		if (mi_ > 0)
			fmove(fu[best][0] / 10, fu[best][0] % 10, fu[best][1] / 10,
					fu[best][1] % 10);
		else
			mstone(-1, 0);

	}

	/**
	 * Selects the source with mready (column x, row y) and stores target column a and row b in
	 * shown, raising showf and resetting showt to -1; the board itself is not changed here.
	 */
	void fmove(int x, int y, int a, int b) {
		mready(x, y);
		showt = -1;
		shown[1] = b;
		shown[0] = a;
		showf = true;
	}

	// mready logic 함수
	// 이동 가능할 가능수들을 만듬 갈수 있는 곳 위치
	void mready(int x, int y) {

		// decav takes row then column, hence the swapped arguments. State and moves change only
		// when the piece has a destination, but the redraw flag is raised either way.
		if ((amoven = decav(y, x, moven)) > 0) {
			gamesf = gamesf == STATE.HANR ? STATE.HANM : STATE.CHOM;
			moves[0] = x;
			moves[1] = y;
		}
		gameV.drawf = true;
	}
}
