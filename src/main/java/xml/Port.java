/*
 * Emits particles for a PS along a virtual track or animation, using a pool that createLz fills
 * once; particles move between deadL and aliveL instead of being allocated. The state field is 1
 * waiting, 2 alive, 3 dead: init sets 1, and step moves to 2 at startTime. Step sets 3 on expiry,
 * a failed update or leaving edge, and stop can also end the port. PS calls init, step, lzStep and
 * draw in that order each frame.
 */
package xml;

import com.angle.AngleUI;
import com.angle.AngleVector;
import com.zenvara.touchmusic_wave2_tw.Note;
import com.zenvara.touchmusic_wave2_tw.Tools;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.xml.sax.Attributes;

public class Port extends EffectWithVT{
	//basic:
	PS mPS;
	//时间数据
	private int T;
	/**
	 * Optional [xMin, xMax, yMin, yMax] random offsets added to each shot.
	 */
	private int[] rangeData=null;
	//场景封装	(属性：liveRange的int结构)
	int[] edge;
	
	//风格封装：
	private float exitSpacing;
	private int[] exitCount;
	/**
	 * Entry 0 draws the port effect while alive, 1 the particles oldest first, 2 newest first.
	 */
	private byte[] drawOrder;
	byte lzDisWay;
	boolean isWL;
	private byte stopWay;//1 效果停止后不再射出
	VirtualTrack[] VTs;
	/**
	 * When set, shots take the port's movement direction as rotation; savePos holds the previous
	 * position.
	 */
	private boolean isLzAR;
	private AngleVector savePos;
	
	//生存封装：
	private AngleVector portPos = new AngleVector();// 该port在当前迭代下前进到的点的坐标
	private float lzARotation;
	byte state = 3;// 1:waitStart 2:alive 3:dead
	/**
	 * 迭代变量
	 */
	private int factCurTime;
	//管理封装：
	public ArrayList<LZ> aliveL;
	ArrayList<LZ> deadL;
	/**
	 * [样式ID, 数量, 类型]
	 */
	int[][] styleData;
	int lzShowTime;
	
	/**
	 * vtID entries index into pVts; a missing or zero T becomes a large constant.
	 */
	public Port(Attributes att,PS ps, VirtualTrack[] pVts){
		edge=ps.liveRange;
		mPS=ps;
		for (int i = 0; i < att.getLength(); i++) {
			String tempStr = att.getLocalName(i);
			if (tempStr.equals("T")) {
				T = Integer.parseInt(att.getValue(i));
			}else if (tempStr.equals("startOffset")) {
				startOffset = Integer.parseInt(att.getValue(i));
			}else if(tempStr.equals("range")){
				String[] tempSs = att.getValue(i).split(",");
				rangeData = new int[tempSs.length];
				for(int k = 0;k < rangeData.length;k ++){
					rangeData[k] = Integer.parseInt(tempSs[k]);
				}
			}else if(tempStr.equals("speed")){
				speed_vt = Float.parseFloat(att.getValue(i));
			}else if(tempStr.equals("es")){
				exitSpacing = Float.parseFloat(att.getValue(i));
			}else if(tempStr.equals("ecount")){
				String[] tempSs = att.getValue(i).split(",");
				exitCount = new int[tempSs.length];
				for(int k = 0;k < exitCount.length;k ++){
					exitCount[k] = Integer.parseInt(tempSs[k]);
				}
			}else if(tempStr.equals("drawOrder")){
				String[] tempSs = att.getValue(i).split(",");
				drawOrder = new byte[tempSs.length];
				for(int k = 0;k < drawOrder.length;k ++){
					drawOrder[k] = Byte.parseByte(tempSs[k]);
				}
			}else if (tempStr.equals("lzDisWay")) {
				lzDisWay = Byte.parseByte(att.getValue(i));
			}else if(tempStr.equals("isWL")){
				isWL = Boolean.parseBoolean(att.getValue(i));
			}else if(tempStr.equals("stopWay")){
				stopWay = Byte.parseByte(att.getValue(i));
			}else if(tempStr.equals("vtID")){
				String[] tempSs = att.getValue(i).split(",");
				VTs = new VirtualTrack[tempSs.length];
				for(int k = 0;k < VTs.length;k ++){
					VTs[k] = pVts[Integer.parseInt(tempSs[k])];
				}
			}else if(tempStr.equals("isLzAR")){
				isLzAR = Boolean.parseBoolean(att.getValue(i));
				savePos = new AngleVector();
			}
		}
		if(T == 0){
			T = 2146483647;
		}
	}
	
	/**
	 * Effect and animation are copied via copySelf, while the arrays and VTs are shared; the pool
	 * is left for createLz.
	 */
	public Port(Port copy, PS ps) {
		edge = ps.liveRange;
		mPS = ps;
		if (copy.mEffect != null) {
			mEffect = (Effect) copy.mEffect.copySelf();
		}
		if (copy.animSG != null) {
			animSG = copy.animSG.copySelf();
		}
		exitSpacing = copy.exitSpacing;
		exitCount = copy.exitCount;
		speed_vt = copy.speed_vt;
		rangeData = copy.rangeData;
		styleData = copy.styleData;
		VTs = copy.VTs;
		T = copy.T;
		startOffset = copy.startOffset;
		drawOrder = copy.drawOrder;
		lzDisWay = copy.lzDisWay;
		isWL = copy.isWL;
		stopWay = copy.stopWay;
		 if (copy.isLzAR) {
		 isLzAR=copy.isLzAR;
		 savePos = new AngleVector();
		 }

	}

	/**
	 * Moves the effect's otherSG into animSG; the effect itself is kept only if it has mSG.
	 */
	void setEffect(Effect e) {
		if(e.otherSG != null){
			animSG = e.otherSG;
			e.otherSG = null;
		}
		if(e.mSG != null){
			mEffect=e;
		}
	}
	
	/**
	 * 按styleData预先生成所有lz，放入deadL
	 */
	void createLz(){
		// Example: styleData {{0,3,1},{2,2,0}} makes 5 particles, three of LzStyle[0] type 1 and
		// two of LzStyle[2] type 0; both lists are sized 5. Without styleData both lists stay
		// null.
		if(styleData != null){
			int count = 0;
			int typeCount = styleData.length;
			for(int i = 0;i < typeCount;i ++) count += styleData[i][1];
			deadL=new ArrayList<LZ>(count);
			aliveL=new ArrayList<LZ>(count);
			int z;
			for(int i = 0;i < typeCount;i ++){
				for(z = 0;z < styleData[i][1];z ++){
					deadL.add(new LZ(mPS.LzStyle[styleData[i][0]],this,(byte)styleData[i][2]));
				}
			}
		}
	}
	
	
	
	void setVT(VirtualTrack v) {
		VT=v;
		//s_gl/e_gl为100时以粒子系统的位置作为起点/终点
		if(v.s_gl == 100) vtp.sPoint.set(mPS.mPosition);
		if(v.e_gl == 100) vtp.ePoint.set(mPS.mPosition);
		
		if(v.isZ)op = mPS.op;
		else op=null;
	}
	
	/**
	 * The first shot falls 1 unit after start; with several tracks one is picked at random.
	 */
	void init(){ 
		lzShowTime=-1;
		factCurTime=1;
		if(VTs != null){
			if(VTs.length == 1) setVT(VTs[0]);
			else setVT(VTs[Tools.GetRandom(0,VTs.length - 1)]);
		}
		state=1;
		start(AngleUI.curMediaTime + startOffset);
		if (isLzAR) {
			savePos.set(startPoint);
		}
	}
	
	void init(AngleVector pos){
		lzShowTime=-1;
		factCurTime=1;
		if(VTs != null){
			if(VTs.length == 1) setVT(VTs[0]);
			else setVT(VTs[Tools.GetRandom(0,VTs.length - 1)]);
			// Track codes of 10 put the start or end at the given position.
			if(VT.s_gl == 10) vtp.sPoint.set(pos);
			if(VT.e_gl == 10) vtp.ePoint.set(pos);
		}
		state=1;
		start(AngleUI.curMediaTime + startOffset);
		if (isLzAR) {
			savePos.set(startPoint);
		}
	}

	// 找点与射出同时移动
	private boolean getShootPos() {
		if (getPos(factCurTime)) {
			portPos.set(returnAV);
			if (isLzAR) {
				float atanP1 = portPos.mY - savePos.mY;
				float atanP2 = savePos.mX - portPos.mX;
				// If the port has not moved, the last rotation is kept; atan2(-dx, dy) gives 0
				// degrees for movement along +y and -90 along +x.
				if(atanP1 != 0 || atanP2 != 0){
					lzARotation = (float)Math.toDegrees(Math.atan2(atanP2, atanP1));
				}
				savePos.set(portPos);
			}
			return true;
		}
		return false;
	}

	// 射出符文：
	void shoot(int Time) {
		// Count is random between the two exitCount values; shooting ends early once the pool is
		// empty.
		int shootCount = Tools.GetRandom(exitCount[0], exitCount[1]);
		float portAngle = 0;
		if(animSG != null){
			portAngle = animSG.mRotation;
		}
		float portAlpha;
		if(mEffect == null){
			portAlpha = 1;
		}else{
			portAlpha = mEffect.mSG.mAlpha;
		}
		for (int i = 0; i < shootCount; i++) {
			int deadSize = deadL.size();
			if(deadSize <= 0) return;
			LZ tempLz= deadL.remove(Tools.GetRandom(0, deadSize -1));
			float tempX,tempY;
			if (rangeData == null) {
				tempX = portPos.mX;
				tempY = portPos.mY;
			} else {
				tempX = portPos.mX + Tools.GetRandom(rangeData[0],
						rangeData[1]);
				tempY = portPos.mY + Tools.GetRandom(rangeData[2],
						rangeData[3]);
			}
			tempLz.Init(tempX, tempY, Time);
			tempLz.mEffect.mSG.mAlpha = portAlpha;
			if (isLzAR) {
				tempLz.mEffect.mSG.mRotation = lzARotation;
			} else {
				SpriteGroup lzAnimSG = tempLz.animSG;
				// A zero port angle leaves the particle animation's own rotation alone.
				if (lzAnimSG != null && portAngle != 0) {
					lzAnimSG.mRotation = portAngle;
				}
			}
			aliveL.add(tempLz);
		}
		

	}

	void step() {
		int Time = AngleUI.curMediaTime;
		// Past T the port dies without shooting; before startTime it stays waiting.
		if (Time > T + startTime) {
			state = 3;
		} else if (Time >= startTime) {
			state = 2;
			// 更新并判断生存情况：
			if (!evtStep()) {
				state = 3;
			} else if (edge != null && (returnAV.mX < edge[0] || returnAV.mX > edge[1]
						|| returnAV.mY < edge[2] || returnAV.mY > edge[3])) {
				state = 3;
			}
			//判断是否继续射出lz：
			else if(stopWay == 1 && mEffect.isStop) ;
			else if(deadL != null){
				int curTime = AngleUI.curMediaTime - startTime;
				int spacing;
				if(VT != null && VT.isDynamic == false){
					// Example: es 10 with speed 2 gives 10*1018/88, truncated to 115.
					spacing = (int)(exitSpacing * (1000 + 18) / (44 * speed_vt));
				}else{
					spacing = (int)(exitSpacing * Note.tailDisTime / speed_vt);
				}
				// Without es, or below 1 ms, a shot each ms, so the catch-up loop ends.
				if (spacing < 1) spacing = 1;
				// Catches up every shot due so far. With spacing 115, 300 elapsed and factCurTime
				// 1, shots go at 1, 116 and 231; 346 waits for a later frame.
				while(factCurTime <= curTime && getShootPos()){
					shoot(factCurTime + startTime);
					factCurTime += spacing;
				}
			}
		}
	}

	void lzStep() {
		for (int k =aliveL.size() - 1; k >= 0; k--) {
			LZ tempLz = aliveL.get(k);
			if (!tempLz.step()) {
				// Finished particles return to deadL; backward order keeps the remaining indexes
				// valid.
				deadL.add(aliveL.remove(k));
			}
		}

	}

	public void draw(GL10 gl) {
		for(int i = 0;i < drawOrder.length;i ++){
			int order = drawOrder[i];
			if(order == 0){
				if (state == 2) {// 活时才画
					mEffect.draw(gl);
				}
			}else if(order == 1){
				int tempSize = aliveL.size();
				for (int k = 0; k < tempSize; k++) {
					LZ tempLz = aliveL.get(k);
					tempLz.mEffect.draw(gl);
				}
			}else if(order == 2){
				for (int k = aliveL.size() - 1; k >= 0; k--) {
					LZ tempLz = aliveL.get(k);
					tempLz.mEffect.draw(gl);
				}
			}
		}

	}

	/**
	 * A waiting port dies at once; an alive one with an effect only stops the effect and lives
	 * until step ends it.
	 */
	void stop() {
		if (state == 1) {
			state = 3;
		} else if (state == 2) {
			if (mEffect != null) {
				mEffect.stop();
			} else {
				state = 3;
			}
		}
		// Other lzDisWay values leave lzShowTime unchanged.
		if (lzDisWay == 1) {
			lzShowTime = 0;
		} else if (lzDisWay == 2) {
			lzShowTime = AngleUI.curMediaTime - startTime;
		} else if (lzDisWay == 3) {
			lzShowTime = AngleUI.curMediaTime - startTime;
		}

	}
	
	/**
	 * 无VT时将计算结果偏移到粒子系统的位置
	 */
	@Override
	boolean Synthesis(int timeToStart) {
		if (VT == null) {
			returnAV.mX += mPS.mPosition.mX;
			returnAV.mY += mPS.mPosition.mY;
		}
		return true;
	}
	
	@Override
	void genStartPoint() {

		// With isLzAR a track start is used even without animSG, while otherwise nothing happens
		// without animSG. With a track the animation position is an offset, and alone it replaces
		// the start point.
		if (isLzAR) {
			if (VT != null) {
				vtp.progress = 0;
				VT.genVirtualSEP(vtp, startPoint);
				if (animSG != null) {
					AngleVector tempPos = animSG.mPosition;
					if (tempPos != null) {
						startPoint.mX += tempPos.mX;
						startPoint.mY += tempPos.mY;
					}
				}

			} else if (animSG != null) {
				AngleVector tempPos = animSG.mPosition;
				if (tempPos != null) {
					startPoint.mX = tempPos.mX;
					startPoint.mY = tempPos.mY;
				}
			}
		} else {
			if (animSG != null) {
				if (VT != null) {
					vtp.progress = 0;
					VT.genVirtualSEP(vtp, startPoint);
					AngleVector tempPos = animSG.mPosition;
					if (tempPos != null) {
						startPoint.mX += tempPos.mX;
						startPoint.mY += tempPos.mY;
					}
				} else {
					AngleVector tempPos = animSG.mPosition;
					if (tempPos != null) {
						startPoint.mX = tempPos.mX;
						startPoint.mY = tempPos.mY;
					}

				}

			}
		}

	}


}
