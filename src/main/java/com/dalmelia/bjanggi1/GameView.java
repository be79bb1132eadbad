/*
 * Runs a game screen for a 9-column by 10-row board on a SurfaceView, with a render thread that
 * resume starts and pause stops and joins. Each pass of run advances timeAccum and calls update.
 * It redraws only when drawf is set, painting into the square offscreen bitmap backb through draw
 * and then copying that to the surface. update drives message and slide timers, starts computer
 * moves through Game.aimove, and after a human move searches for an escaping reply to decide a
 * win. onTouchEvent maps taps to cells to select or move pieces, and drawf, msgk, msgtime and
 * onlyf are shared across these paths.
 */
package com.dalmelia.bjanggi1;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

public class GameView extends SurfaceView implements Runnable {

    JanggiActivity jAct;
    int bwidth;
    /**
     * Index into msgtx of the message shown over the board; only values below 9 are drawn, and
     * update sets 19 to hide it.
     */
    int msgk;
    Thread renderThread = null;
    SurfaceHolder holder;
    /**
     * volatile because pause clears it from another thread to end the loop in run.
     */
    volatile boolean running = false;
    Bitmap backb = null;
    /**
     * Canvas on backb, created in draw; DrawAl and DrawImage paint through it.
     */
    Canvas canvas;
    /**
     * Request for one redraw; it is set by update, touch handling and posted runnables, and
     * cleared by run before it draws.
     */
    boolean drawf;
    boolean winf;
    /**
     * Seconds since the loop started, summed from pass deltas; all message and animation timers
     * compare against it.
     */
    float timeAccum = 0;
    /**
     * Time the current message appeared; update treats -1 as a request to restart the timer at the
     * current time.
     */
    float msgtime = -9.0f;
    boolean dialf = false;
    Game game;
    /**
     * Per side, whether the computer plays it: index 0 moves in HANR/HANM and index 1 in
     * CHOR/CHOM, so by default the computer plays side 1.
     */
    boolean[] complay = new boolean[]{false,true};
    int jangn=0;
    /**
     * 1 makes the next update switch scnf to GAME; draw sets it again when it first creates backb.
     */
    int startf = 1;
    /**
     * Side whose check is tested on the next update after a human move, or -1 when none is
     * pending.
     */
    int onlyf=-1;
    int lhist=0;

    /**
     * Last tapped cell, as column then row.
     */
    int [] cursorp = new int[2];


    AssetManager assetManager;
    SoundPool soundPool;
    Bitmap bgtx;
    SCREEN scnf = SCREEN.LOGO;
    /**
     * Piece images: indices 0 to 6 are red and 7 to 13 blue, each in the order of the anm names in
     * init.
     */
    Bitmap[] altxt = new Bitmap[14];
    Bitmap marktx;
    Bitmap mark1tx;
    /**
     * Only entries 0 (winner) and 1 (repeat) are loaded, so msgk must be 0 or 1 whenever it is
     * below 9.
     */
    Bitmap[] msgtx = new Bitmap[9];
    Singleton sing;
    public GameView(Context context) {
        super(context);

        // Skipping init in edit mode keeps layout previews from loading assets or casting the
        // context.
        if(!isInEditMode()) {
            init(context);
        }
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            init(context);
        }
    }

    public GameView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs,defStyle);
        if(!isInEditMode()) {
            init(context);
        }
    }

    /**
     * Must run before the first draw: it creates the Game, loads every bitmap and the sound, and
     * throws RuntimeException if any asset is missing.
     */
    public void init(Context context){
        holder = getHolder();
        game=new Game(this);
        // The context must be a JanggiActivity, or this cast throws ClassCastException.
        jAct = (JanggiActivity) context;

        sing = Singleton.CreateInstance();
        assetManager = jAct.getAssets();

        String[] msgNames={"winner","repeat"};

        bgtx = loadBitmap("pan.png");
        String[] anm={"king","chariot","cannon","horse","elephant","advisor","pawn"};
        for(int k=0;k<14;k++)
            altxt[k] = loadBitmap((k < 7?"red":"blue")+"_"+anm[k%7]+".png");
        for(int k=0;k<2;k++)
            msgtx[k] = loadBitmap(msgNames[k]+".png");
        marktx = loadBitmap("mark.png");
        mark1tx = loadBitmap("mark1.png");

        // Allows up to 20 simultaneous streams; the loaded sound id is kept in sing.woodId.
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);

        try {
            AssetFileDescriptor assetDescriptor = assetManager.openFd("stone.mp3");
            sing.woodId = soundPool.load(assetDescriptor, 1);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound effect from asset, " + e.getMessage());
        }

    }

    /**
     * Fails with RuntimeException on an I/O error and also when the data does not decode, so
     * callers never receive null.
     */
    Bitmap loadBitmap(String filename) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(filename);
            bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) {
                throw new RuntimeException("Couldn't load bitmap from asset '" + filename + "'");
            }
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + filename + "'");
        } finally {
            // Errors while closing are ignored, because the bitmap has already been decoded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
        }
        return bitmap;
    }

    enum SCREEN{
        LOGO,GAME
    }
    /**
     * Called once per pass from the render thread; deltatime is unused, since timers compare
     * against timeAccum.
     */
    public void update(float deltatime){
        // The first pass after draw creates backb only switches to the game screen.
        if(startf==1){
            scnf = SCREEN.GAME;
            startf=2;
        }else{
            if(msgtime==-1){
                msgtime=timeAccum;
                drawf=true;
            }
            else if(msgk < 9 && timeAccum -msgtime >=2){
                msgk=19;
                drawf=true;
            }
            if(onlyf>=0){
                // The search runs only when chkjang reports true for onlyf; it tries each move of
                // each piece of side 1-onlyf and stops at the first that ends the check.
                if(game.chkjang(onlyf)) {
                    // look for any reply of the checked side that escapes the check
                    int[] targets = new int[30];
                    int yk=0;
                    int escape = 0;
                    for( yk = 0; yk < 10; yk++) {
                        int xk=0;
                        for( xk = 0; xk < 9; xk++) {
                            int piece = game.pan[yk][xk];
                            if(piece <= 0)
                                continue;
                            if(piece/10 != 1 - onlyf)
                                continue;

                            // decav writes target squares as row*9+column into targets, so it must
                            // hold every target. For example, 40 is row 4, column 4.
                            int xmax = game.decav(yk, xk, targets);
                            int j = 0;
                            int av = 0;
                            for(j=0;j<xmax;j++) {
                                av = game.pan[targets[j]/9][targets[j]%9];
                                // Each candidate is made on game.pan, tested, and undone by the
                                // two restoring lines, so the board is unchanged when the loops
                                // end.
                                game.pan[targets[j]/9][targets[j]%9] = game.pan[yk][xk];
                                game.pan[yk][xk] = 0;
                                // Capturing a piece whose kind is Game.KING also counts as an
                                // escape; an empty target gives av 0.
                                if(av%10 == Game.KING || !game.chkjang(onlyf)) {
                                    escape=1;
                                }
                                game.pan[yk][xk] = game.pan[targets[j]/9][targets[j]%9];
                                game.pan[targets[j]/9][targets[j]%9] = av;

                                if(escape > 0)
                                    break;
                            }
                            // The inner break leaves j below xmax, which breaks the column loop
                            // and, through xk below 9, the row loop too.
                            if(j < xmax)
                                break;
                        }
                        if(xk < 9)
                            break;
                    }
                    // No escaping reply exists, so the game is won: a rank is computed, the win
                    // message shown and the best rank stored.
                    if(escape == 0) {
                        // pbCount/100 must not be zero. For example, pbCount 500 and sun 12 give
                        // level 2.
                        int level = sing.sun / (sing.pbCount/100);

                        int rank;
                        if(level < 4){
                            // For example, level 2 with histn 10 gives (4+16-10)/4 = 2. level 5
                            // with histn 10 gives (10+22-10)/6 = 3. The result is then clamped to
                            // 0..3.
                            rank = (level*2 + 16 - game.histn)/4;
                        }else {
                            rank = (level*2 + 22 - game.histn)/6;
                        }
                        if(rank > 3)
                            rank=3;
                        else if(rank<0)
                            rank=0;
                        winf = true;
                        // textu runs on the UI thread because update runs on the render thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                jAct.textu();
                            }
                        });
                        // With pbCount 500 and sun 12, sun%5 is 2, so problem is snum+200.
                        int  problem = sing.snum+((sing.sun)%(sing.pbCount/100))*100;
                        // Only a better rank replaces the stored one for this level and problem.
                        if(rank > sing.chkf1[level][problem]){
                            sing.chkf1[level][problem]=rank;
                        }
                        msgk=0;
                        msgtime=timeAccum;
                        // A pending refresh makes draw redraw once more and holds back the
                        // computer-move check below until it is used up.
                        game.rfrsf=1;
                        drawf=true;
                    }
                }
                // Cleared so the search runs once per human move.
                onlyf=-1;
            }
            // A computer move slides for one second before mstone commits it; showt below 0 means
            // the slide timer has not started.
            if(game.showf)
            {
                if(game.showt < 0){
                    game.showt=timeAccum;
                    drawf=true;
                }
                else if(timeAccum - game.showt> 1) {
                    game.mstone(game.shown[0], game.shown[1]);
                    game.showf=false;
                }
            }
            // The computer moves only when it owns the side to move, no refresh frame is pending,
            // the game screen is shown and no dialog is open.
            if((game.gamesf== Game.STATE.HANR && complay[0]
                    || game.gamesf== Game.STATE.CHOR && complay[1]) && game.rfrsf<=0 && scnf==SCREEN.GAME && !dialf) {
                // When the computer plays both sides, play stops after (level*2+5)*2 half-moves.
                // For example, level 2 stops after 18.
                if(!(complay[0]&&complay[1] && game.histn > (sing.sun/(sing.pbCount/100)*2+5)*2)) {
                    winf = false;
                    // Side 0 moves in HANR and side 1 in CHOR.
                    game.aimove(game.gamesf== Game.STATE.HANR?0:1);
                }
            }
        }
    }

    /**
     * Returns a cell's pixel center on the square bitmap, splitting bwidth in 9 for columns and 10
     * for rows: with bwidth 900, column 0 maps to 50 and row 9 to 855.
     */
    float getsp(int ij, float x) {
        return ij==0?
                bwidth*(x+0.5f)/9  :		// x coordinate
                bwidth*(x+0.5f)/10;		// y coordinate
    }

    /**
     * Draws piece panpn at cell (x, y), except that the piece the computer is moving is drawn
     * between its square and game.shown.
     */
    void DrawAl(int panpn, int y, int x)
    {
        float xx, yy;
        xx = x;
        yy=y;
        // Animation applies only to the piece on the source square in a move state whose side the
        // computer plays.
        if((game.gamesf== Game.STATE.CHOM || game.gamesf== Game.STATE.HANM) && y==game.moves[1] && x==game.moves[0] && complay[game.pan[y][x]/10]) {

            if(game.showt >= 0) {
                // tt eases from 0 to 1 over the second after showt, being 0, 0.5 and 1 at 0, 0.5
                // and 1 second, after which update commits the move.
                float tt = (float)(Math.sin(3.14159f*(timeAccum - game.showt -0.5f))+1)/2;
                drawf=true;
                if(panpn%10 == Game.MA || panpn%10 == Game.SANG){
                    // horse and elephant move one step straight, then diagonally
                    boolean diyf = Math.abs(x-game.shown[0]) > Math.abs(y-game.shown[1]);
                    // Horse and elephant follow one straight unit, then diagonal steps of length
                    // root2 each.
                    float zx = Math.signum(x - game.shown[0]);
                    float zy = Math.signum(y - game.shown[1]);
                    float root2= (float)Math.sqrt(2.0);

                    // path is the distance covered so far, out of a total of 1 plus root2 times
                    // the number of diagonal steps.
                    float path = tt*(1+root2*(diyf?(Math.abs(y-game.shown[1])):Math.abs(x-game.shown[0])));

                    if(path < 1.0f) {
                        if(diyf) {
                            xx -= zx*path;
                        }
                        else {
                            yy -= zy*path;
                        }
                    }
                    else {
                        // From column 1 row 0 to column 2 row 2, diyf is false, zx and zy are -1
                        // and the total is 1+root2; at tt 1, (path-1)/root2 is 1, so xx becomes 2
                        // and yy 0+1+1=2.
                        if(diyf) {
                            xx -= zx*(1+1/root2*(path-1));
                            yy -= zy*(1/root2*(path-1));
                        }
                        else {
                            xx -= zx*(1/root2*(path-1));
                            yy -= zy*(1+1/root2*(path-1));
                        }
                    }
                }else {
                    // Other pieces slide in a straight line from their square to game.shown.
                    xx = xx + tt * (game.shown[0] - xx);
                    yy = yy + tt * (game.shown[1] - yy);
                }
            }
        }
        float xp = getsp(0, xx);
        float yp = getsp(1, yy);
        // Half the drawn size is the image size times rat, so with bwidth 768 a 200-pixel image is
        // drawn 156 pixels wide.
        float rat = bwidth *0.39f/ 768;
        // The tens digit of panpn is the side (0 red, 1 blue) and the ones digit the kind 1 to 7;
        // for example 13 selects index 9.
        Bitmap ab = altxt[(panpn/10)*7+panpn%10-1];
        Rect dst = new Rect((int)(xp-ab.getWidth()*rat), (int)(yp-ab.getHeight()*rat), (int)(xp+ab.getWidth()*rat), (int)(yp+ab.getHeight()*rat));

        canvas.drawBitmap(ab,null,dst,null);
    }

    /**
     * Draws an overlay image centered on cell (x, y).
     */
    void DrawImage(Bitmap tx, int x, int y)
    {
        // Half the drawn size is the image size times bwidth/960, so at bwidth 480 the image is
        // drawn at its own size.
        float rat = 960.f/bwidth;
        float xp = getsp(0, x);
        float yp = getsp(1, y);

        Rect dst = new Rect((int)(xp-tx.getWidth()/rat), (int)(yp-tx.getHeight()/rat), (int)(xp+tx.getWidth()/rat), (int)(yp+tx.getHeight()/rat));
        canvas.drawBitmap(tx,null,dst,null);
    }

    /**
     * Paints the frame into backb; run then copies backb to the surface.
     */
    public void draw(){
        // backb is created on the first call, when the view has a width, and startf is set so the
        // next update shows the game screen.
        if(backb == null)
        {
            bwidth=getWidth();
            backb = Bitmap.createBitmap(bwidth,bwidth, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(backb);
            startf = 1;

            Log.d("bjanggiapp","bwidth "+bwidth);
        }
        if(scnf== SCREEN.GAME){

            Rect dst = new Rect(0, 0,bwidth,bwidth);

            canvas.drawBitmap(bgtx, null, dst, null);
            // Cells holding 0 or less are empty.
            for(int m=0;m<10;m++){
                for(int n=0;n<9;n++){
                    // the moving piece is drawn last, on top of the others
                    if(game.pan[m][n]>0 && !((game.gamesf== Game.STATE.CHOM || game.gamesf== Game.STATE.HANM) && m==game.moves[1] && n==game.moves[0] && complay[game.pan[m][n]/10]))
                        DrawAl(game.pan[m][n], m, n);
                }
            }
            if((game.gamesf== Game.STATE.CHOM || game.gamesf== Game.STATE.HANM) && game.pan[game.moves[1]][game.moves[0]]>0 && complay[game.pan[game.moves[1]][game.moves[0]]/10])
                DrawAl(game.pan[game.moves[1]][game.moves[0]], game.moves[1], game.moves[0]);
            // Marks and messages are drawn only after the game leaves READY.
            if(game.gamesf!= Game.STATE.READY) {
                // The mark shows the square a human has selected while a move target is pending.
                if((game.gamesf== Game.STATE.CHOM || game.gamesf== Game.STATE.HANM )&& !complay[game.pan[game.moves[1]][game.moves[0]]/10] && scnf==SCREEN.GAME)
                    DrawImage(marktx, game.moves[0], game.moves[1]);
                // lmove[0] below 0 means there is no last move to mark.
                if(game.lmove[0] >=0)
                    DrawImage(mark1tx, game.lmove[0], game.lmove[1]);

                if(msgk < 9){

                    Rect dib = new Rect((int)(0.3f*bwidth), (int)(0.3f*bwidth), (int)(0.7f*bwidth), (int)(0.7f*bwidth));
                    canvas.drawBitmap(msgtx[msgk],null,dib,null);
                }
            }
            // Each pending refresh frame asks for one more redraw.
            if(game.rfrsf >0){
                game.rfrsf--;
                drawf=true;
            }
        }
    }

    /**
     * Acts only on finger release on the game screen; every event is reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP &&  scnf==SCREEN.GAME) {
            // With bwidth 900, a tap at (460, 455) gives column 4 and row 5.
            cursorp[0]=(int)(event.getX() * 9.f / bwidth);
            cursorp[1]=(int)(event.getY() * 10.f / bwidth);
            if(cursorp[0] >= 0 && cursorp[0] < 9 && cursorp[1] >=0 && cursorp[1] < 10) {
                int piece = game.pan[cursorp[1]][cursorp[0]];
                if(piece > 0) {
                    // Tapping one of the human's own pieces in a selection state selects it.
                    if(!complay[piece/10] && (game.gamesf == Game.STATE.CHOR && piece/10 == 1 || game.gamesf == Game.STATE.HANR && piece/10==0)) {	// select again
                        game.mready(cursorp[0],cursorp[1]);
                        return true;
                    }
                }
                // With a piece selected, the tapped cell must be one of the amoven targets in
                // moven, stored as row*9+column.
                if ((!complay[1]&& game.gamesf== Game.STATE.CHOM) || (!complay[0]&& game.gamesf== Game.STATE.HANM)) {
                    int t;
                    for (t = 0; t < game.amoven; t++) {
                        if (cursorp[1] * 9 + cursorp[0] == game.moven[t]) {
                            int mk[] = new int[]{game.moves[1],game.moves[0],cursorp[1] ,cursorp[0]};
                            // mk lists source row, source column, target row and target column;
                            // when repeatn reports a repeat, the loop goes on and the repeat
                            // message shows.
                            if(!game.repeatn(1, mk)) {
                                winf = false;
                                game.mstone(cursorp[0], cursorp[1]);
                                // When the human plays side 0 against the computer, this queues
                                // the check-escape search in update for the side given by the
                                // state mstone left.
                                if(!complay[0] && complay[1])
                                    onlyf = (game.gamesf == Game.STATE.HANR ? 1 : 0);
                                break;
                            }
                            // the move would repeat a position
                            msgtime= timeAccum;
                            msgk=1;
                            drawf=true;
                        }

                    }

                    // No move was made, including after a rejected repeat, so the selection is
                    // dropped, the state returns to selection and a tapped own piece is selected
                    // instead.
                    if (t >= game.amoven) {
                        game.amoven = 0;
                        game.gamesf = ((game.gamesf == Game.STATE.CHOM)?Game.STATE.CHOR:Game.STATE.HANR);	// select again
                        drawf=true;
                        if (piece > 0) {
                            int side = piece/10;
                            if(!complay[side] && (game.gamesf== Game.STATE.CHOR && side==1 || game.gamesf== Game.STATE.HANR && side==0))
                            {
                                game.mready(cursorp[0],cursorp[1]);
                            }
                            return true;
                        }
                    }
                    return true;
                }
            }

        }
        return true;
    }

    /**
     * Starts the render loop on a new thread and asks for a redraw after 100 ms.
     */
    public void resume(){
        running = true;
        renderThread = new Thread(this);
        renderThread.start();

        // Handler() binds to the calling thread's Looper, so resume must be called on a thread
        // that has one, such as the UI thread.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        drawf=true;
                    }
                },100);
    }

    /**
     * Each pass lasts at least about 50 ms, updating every time and redrawing only on request.
     */
    public void run(){
        long curt;
        long priort = System.nanoTime();
        float delta;
        long aw=priort;
        int tim;
        long sleeptim=50;
        boolean wakef=false;
        while(running){

            // Passes are skipped until the surface exists.
            if(!holder.getSurface().isValid())
                continue;

            curt = System.nanoTime();
            // Seconds since the previous pass, because priort is set to curt at the end of each
            // pass.
            delta  = (curt - priort)/1000000000.0f;
            timeAccum += delta;
            update(delta);
            if(drawf)
            {
                drawf=false;
                aw=curt;
                // This local canvas belongs to the surface, while draw paints the field canvas on
                // backb.
                Canvas canvas = holder.lockCanvas();
                draw();

                Rect dst = new Rect(0, 0,bwidth,bwidth);
                canvas.drawBitmap(backb, null, dst, null);
                holder.unlockCanvasAndPost(canvas);
                priort=curt;
                wakef=true;
            }
            else if(wakef && curt - aw > 300000000000L){
                // let the screen turn off after a long time without redraws
                wakef=false;
                // Window flags must change on the UI thread; clearing wakef makes this happen once
                // per 300-second idle spell.
                jAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jAct.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                });

            }
            // Sleeps for the rest of the 50 ms slot: a pass that took 12 ms sleeps 38 ms.
            tim =(int)((System.nanoTime()-curt)/1000000);
            if(tim < sleeptim){
                try {Thread.sleep(sleeptim-tim);}
                catch(InterruptedException e) {}
            }
            priort=curt;
        }
    }

    /**
     * Stops the loop and waits for the thread to end, retrying after interrupts; resume must have
     * started renderThread first.
     */
    public void pause(){
        running = false;
        while(true){
            try {renderThread.join();break;}
            catch(InterruptedException e) {}
        }
    }

}
