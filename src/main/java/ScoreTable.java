/*
 * Keeps the five best names and scores, the highest unlocked stage and the player's details in
 * record 1 of the "Help40" record store. The constructor reads them back when the store holds a
 * record, and save writes them all again. Both walk the fields in the same order, so the two must
 * change together. Any failure in either is swallowed: a failed load leaves the defaults, and a
 * failed save goes unnoticed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

//the local top five, the unlocked stage and the player's details, kept in the record store
public class ScoreTable
{
	String names[]={"---","---","---","---","---"};
	int scores[]=new int[5]; //highest first
	int unlockedLevel; //0: only the first stage
	String playerData; //name::email::country::
	public ScoreTable()
	{
		try
		{
			RecordStore store=RecordStore.openRecordStore("Help40",true);
			if(store.getNumRecords()>0)
			{
				DataInputStream in=new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for(int i=0;i<5;i++)
				{
					names[i]=in.readUTF();
					scores[i]=in.readInt();
				}
				unlockedLevel=in.readInt();
				String data=in.readUTF();
				// An empty string on disk stands for no player data, matching save, which writes
				// null as "".
				playerData=(data.length()>0)?data:null;
			}
			store.closeRecordStore();
		}
		catch(Exception ex)
		{}
	}
	final void save()
	{
		try
		{
			ByteArrayOutputStream bytes=new ByteArrayOutputStream();
			DataOutputStream out=new DataOutputStream(bytes);
			for(int i=0;i<5;i++)
			{
				out.writeUTF(names[i]);
				out.writeInt(scores[i]);
			}
			out.writeInt(unlockedLevel);
			out.writeUTF((playerData==null)?"":playerData);
			byte data[]=bytes.toByteArray();
			RecordStore store=RecordStore.openRecordStore("Help40",true);
			if(store.getNumRecords()>0)
			{
				store.setRecord(1,data,0,data.length);
			}
			else
			{
				store.addRecord(data,0,data.length);
			}
			store.closeRecordStore();
		}
		catch(Exception ex)
		{}
	}
}
