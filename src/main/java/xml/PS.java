/*
 * Runs one particle system built from XML attributes: emitter ports, an emit position, bounds and
 * shared particle styles. The schedule in time, with rows of [start, duration], is paired row by
 * row with the port ID lists in tPorts. In run, each newly reached row triggers its ports.
 * Triggered ports wait, step, shoot particles and are dropped once they are dead and empty. Init
 * must run before ports are initialised, because setVT in Port reads mPosition.
 */
package xml;

import com.angle.AngleUI;
import com.angle.AngleVector;
import com.zenvara.touchmusic_wave2_tw.Note1;
import com.zenvara.touchmusic_wave2_tw.Tools;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.xml.sax.Attributes;

/**
    范围出生粒子系统：以射出口(Port)的位置为射出点发射粒子。
 */
public class PS extends EP{
	
	public Port[] mPorts;
	//活动范围，超出后的lz自动消除，由[x1,x2,y1,y2]数组进行声明
	int[] liveRange;
	/**
	 * Elapsed time after startTime at which run calls stop; zero is replaced by a large constant
	 * in genT and run.
	 */
	int T;//持续时间	
	int[] op;
	//效果信息：（用于向lz下导）
	Effect[] LzStyle;
	LzMoveRule[] LzMRs;
	//每个触发时间点对应的射出口ID
	private int[][] tPorts;
	//[触发时间, 持续时间]
	public int[][] time;
	
	/**
	 * Recomputed by Init on each trigger; ports copy it for track codes of 100 and add it as an
	 * offset when they have no track.
	 */
	AngleVector mPosition=new AngleVector();//从posType和位置数据中算出的点
	
	/**
	 * Ports being stepped and drawn; one leaves only in run, once dead with no live particles, or
	 * all at once in clearLz.
	 */
	public ArrayList<Port> alivePorts;
	private int curPortIndex;
	
	public PS(){};

	/**
	 * With a schedule but no explicit lists, every row gets a null entry, so each reached row
	 * triggers one random port.
	 */
	void setTPorts(int[][] p) {
		if (p == null && time != null) {
			tPorts = new int[time.length][];
		}else{
			tPorts = p;
		}
	}

	/**
	 * The array keeps list order, so IDs in tPorts and Trigger are list positions.
	 */
	void setPorts(ArrayList<Port> portL) {
		mPorts = new Port[portL.size()];
		for(int i = 0;i < mPorts.length;i ++){
			mPorts[i] = portL.get(i);
		}
		alivePorts = new ArrayList<Port>(mPorts.length);
	}

	void setLzMR(ArrayList<LzMoveRule> list) {
		if (list.size() != 0) {
			LzMRs = new LzMoveRule[list.size()];
			for (int i = 0; i < LzMRs.length; i++) {
				LzMRs[i] = list.get(i);
			}
		}
	}

	/**
	 * Each copied port points to the copy; liveRange, op, posData and the styles are shared by
	 * reference, and createLz fills each new pool.
	 */
	@Override
	public EP copySelf() {
		PS copy = new PS();
		copy.T = T;
		copy.posType = posType;
		copy.posData = posData;
		copy.liveRange = liveRange;
		copy.op = op;
		if (mPorts != null) {
			copy.mPorts = new Port[mPorts.length];
			for (int i = 0; i < mPorts.length; i++) {
				copy.mPorts[i] = new Port(mPorts[i], copy);
			}
			copy.alivePorts = new ArrayList<Port>(mPorts.length);
		}
		copy.LzStyle = LzStyle;
		copy.LzMRs = LzMRs;
		copy.createLz();
		return copy;
	}
	
	
	public PS(Attributes att){
		for(int i=0;i<att.getLength();i++){
			String tempStr=att.getLocalName(i);
			if(tempStr.equals("op")){
				String[] tempSs=att.getValue(i).split(",");
				op=new int[tempSs.length];
				for(int k=0;k<op.length;k++){
					op[k]=Integer.parseInt(tempSs[k]);
				}
			}else if (tempStr.equals("lzDeadData")) {
				String[] tempSs = att.getValue(i).split(",");
				liveRange = new int[tempSs.length];
				for (int k = 0; k < liveRange.length; k++) {
					liveRange[k] = Integer.parseInt(tempSs[k]);
				}
			}else if(tempStr.equals("posType")){
				posType=Byte.parseByte(att.getValue(i));
			}else if(tempStr.equals("posData")){
				String[] tempSs=att.getValue(i).split(",");
				posData=new int[tempSs.length];
				for(int k=0;k<tempSs.length;k++){
					posData[k]=Integer.parseInt(tempSs[k]);
				}
			}
			
		}
		// Defaults to two zeros, enough for posType 0; posType 1 reads four values.
		if(posData==null) posData=new int[2];
	};
	
	public void genT() {
		if (T == 0) {
			T = 2146483647;
		}
	}

	/**
	 * 触发粒子系统
	 * @param ports:为null时随机选取一个port，否则触发所列ID的port
	 */
	public void Trigger(int time, int[] ports) {
		// Picks a fresh emit position before any port is initialised with it.
		Init();//粒子系统计时初始化
		startTime = time;
		if (ports == null) {
			curPortIndex = Tools.GetRandom(0, mPorts.length - 1);
			// A port still waiting for its particles is not added twice.
			if (!alivePorts.contains(mPorts[curPortIndex])) alivePorts.add(mPorts[curPortIndex]);
		} else {
			for (int i = 0; i < ports.length; i++) {
				if (!alivePorts.contains(mPorts[ports[i]])) alivePorts.add(mPorts[ports[i]]);
			}
		}
		
	}
	
	int startTime;

	@Override
	public boolean run(int Time) {
		if (time != null) {
			int saveIndex = timeIndex;
			// Moves timeIndex to the last row starting at or before Time. Example: rows starting
			// at 0 and 1000 give index 1 for Time 1200 and 0 for 500; before 0 it becomes -1 and
			// run returns false.
			while (timeIndex + 1 < time.length && Time >= time[timeIndex + 1][0]) {
				timeIndex++;
			}
			while (timeIndex >= 0 && Time < time[timeIndex][0]) {
				timeIndex--;
			}
			if (timeIndex < 0) {
				return false;
			}
			// Trigger only adds ports to alivePorts, so each one is restarted here with init.
			if (timeIndex != saveIndex) {// 到达新的时间点时重新触发
				T = time[timeIndex][1];
				if (T == 0) {
					T = 2146483647;
				}

				int[] tempPortIDs = tPorts[timeIndex];
				Trigger(time[timeIndex][0], tempPortIDs);// 将当前的时间点放入到ports进行管理
				// A null list means Trigger picked curPortIndex, so only that port restarts.
				if (tempPortIDs == null) {
					mPorts[curPortIndex].init();
				} else {
					for (int i = 0; i < tempPortIDs.length; i++) {
						mPorts[tempPortIDs[i]].init();
					}
				}
			}

		}
		int tempTime = Time - startTime;
		if (tempTime >= 0) {
			// Backward iteration keeps indexes valid while dead, emptied ports are removed.
			for (int i = alivePorts.size() - 1; i >= 0; i--) {
				Port tempPort = alivePorts.get(i);
				if (tempPort.state == 3) {
					ArrayList<LZ> tempL = tempPort.aliveL;
					if (tempL == null || tempL.size() == 0) {
						alivePorts.remove(i);
					}
				} else {
					tempPort.step();
				}
			}
			if (alivePorts.size() != 0) {// 如果alivePorts中还存在有port，则判断停止时间，并进行lz的计算
				// Stop fires once, one AngleUI.step after T has passed.
				if (!isStop && tempTime >= T + AngleUI.step)
					stop();
				for (int i = alivePorts.size() - 1; i >= 0; i--) {
					Port tempPort = alivePorts.get(i);
					if (tempPort.aliveL != null)
						tempPort.lzStep();
				}
				// Stays true while any port remains, even after stopping, so particles can finish.
				return true;
			}

		}
		return false;
	}

	@Override
	public void draw(GL10 gl) {
		int tempSize = alivePorts.size();
		for (int i = 0; i < tempSize; i++) {
			alivePorts.get(i).draw(gl);
		}
	}

	/**
	 * posType 1 picks a random point in the rectangle x, y, width, height; any other type except 0
	 * keeps the previous position.
	 */
	@Override
	void Init() {
		isStop = false;
		if (posType == 0) {
			mPosition.mX = posData[0];
			mPosition.mY = posData[1];
		} else if (posType == 1) {
			mPosition.mX = Tools.GetRandom(posData[0], posData[0] + posData[2]);
			mPosition.mY = Tools.GetRandom(posData[1], posData[1] + posData[3]);
		}

	}

	public void portsInit() {
		for (int i = alivePorts.size() - 1; i >= 0; i--) {
			alivePorts.get(i).init();
		}
	}

	public void linkNote(byte trackID) {
		for (int i = alivePorts.size() - 1; i >= 0; i--) {
			Port tempP = alivePorts.get(i);
			tempP.vtp.trackID = trackID;
			tempP.init();
		}
	}
	/**
	 * 为音符进行联系
	 */
	public void linkNote(Note1 note,AngleVector pos,int time){
		// Each alive port restarts at pos, takes the note's angle when isWL is set, and has its
		// start shifted by time.
		float linkAngle = note.linkAngle;//将音符中的链接角度转移到自己的效果组中
		byte trackID = note.trackID;
		for(int i = alivePorts.size() - 1; i >= 0;i --){
			Port tempPort = alivePorts.get(i);
			//链接修改
			tempPort.vtp.trackID = trackID;
				tempPort.init(pos);
				if(tempPort.isWL){
					tempPort.mEffect.mSG.mRotation = linkAngle;
				}
				tempPort.startTime += time;
		}
	}

	@Override
	public void stop() {
		isStop = true;
		for (int i = alivePorts.size() - 1; i >= 0; i--) {
			alivePorts.get(i).stop();
		}
	}
	
	/**
	 * Marks every port dead and returns its live particles to the dead pool without calling stop.
	 */
	public void clearLz(){
		alivePorts.clear();
		for (int i = 0; i < mPorts.length; i++) {
			Port tempPort = mPorts[i];
			tempPort.state = 3;
			if (tempPort.aliveL != null) {
				for (int k =tempPort.aliveL.size() - 1; k >= 0; k--) {
					LZ tempLz = tempPort.aliveL.remove(k);
					tempPort.deadL.add(tempLz);
				}
			}
		}
	}

	/**
	 * Pools are built from LzStyle, so styles must be set first.
	 */
	public void createLz() {
		for (int i = 0; i < mPorts.length; i++) {
			mPorts[i].createLz();
		}
	}
	
}
