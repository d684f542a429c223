package at.gv.justiz.erv.queue.access;

import at.gv.justiz.erv.commons.model.Ausgang;
import at.gv.justiz.erv.commons.model.Ergebnis;
import at.gv.justiz.erv.commons.model.Nachricht;
import at.gv.justiz.erv.commons.util.mime.Translator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Queue access based on files in directories below ERV_HOME/queues.
 */
public class FileAccess implements QueueAccessIf
{
// ---------------------------------------------- STATIC SECTION -------------
	// base directory from the ERV_HOME system property
	private static String ERV_HOME = (System.getProperty("ERV_HOME") == null) ? "" : System.getProperty("ERV_HOME");

	/**
	 * Verzeichnis für Queues
	 */
	private static File QUEUE_DIR = new File(ERV_HOME+File.separator+"queues");

	/**
	 * Verzeichnis für eingehende Nachrichten
	 */
	private static File INPUT_DIR;

	/**
	 * Verzeichnis für ausgehende Ergebnisse
	 */
	private static File RESULT_DIR;

// ---------------------------------------------- DYNAMIC SECTION ------------
	// for transactional behavior
	private String accessedFile = null;

	public void openAccess() throws QueueAccessException
	{
		INPUT_DIR = new File(ERV_HOME+File.separator+"queues"+File.separator+QueueAccessEnvironment.inputQname);
		RESULT_DIR = new File(ERV_HOME+File.separator+"queues"+File.separator+QueueAccessEnvironment.resultQname);
		OUTPUT_DIR = new File(ERV_HOME+File.separator+"queues"+File.separator+QueueAccessEnvironment.outputQname);

		if (! QUEUE_DIR.exists()) {
			QUEUE_DIR.mkdir();
		}

		if (! INPUT_DIR.exists()) {
			INPUT_DIR.mkdir();
		}

		if (! RESULT_DIR.exists()) {
			RESULT_DIR.mkdir();
		}

		if (! OUTPUT_DIR.exists()) {
			OUTPUT_DIR.mkdir();
		}
	}

	public void commitAccess(boolean ok)  throws QueueAccessException
	{
		try {
	        if (ok && (accessedFile != null)) {
	            deleteFile(accessedFile);
	        }
		}
		catch (Throwable t) {
			throw new QueueAccessException("FileAccess.commitAccess("+ok+")", t);
		}
		finally {
			accessedFile = null;
		}
	}

	public void closeAccess()
	{
	}

	public Nachricht receiveNextIncomingMessage() throws QueueAccessException
	{
		Nachricht nachricht = null;		
		
		try {
			File[] inputFiles = INPUT_DIR.listFiles();
			if (inputFiles.length > 0) {
				accessedFile = inputFiles[0].getAbsolutePath();
				byte[] data = readFile(accessedFile);
				nachricht = Translator.readNachrichtFromMIME(data);
			}

			return nachricht;
		}
		catch (Throwable t) {
			throw new QueueAccessException("FileAccess.getNextMessage()", t);
		}
	}

	public void sendResultMessage(Ergebnis ergebnis) throws QueueAccessException
    {
		try {
			// create a binary string for the message
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			Translator.writeNachrichtAsMIME(ergebnis, bos, Translator.TC_BINARY);
			// create a result file named with the nachricht identifier and the suffix .msg
			String fileName = ergebnis.getMessageID();
			String filePath = fileInDirectory(RESULT_DIR, fileName.replaceAll("mid://", "")+".msg").getPath();			
			// write the message to the created result file 
			writeFile(filePath,bos.toByteArray());			
		}
		catch (Throwable t) {
			throw new QueueAccessException("FileAccess.sendResultMessage()", t);
		}
    }

	public void recoverIncomingMessage(Nachricht nachricht) throws QueueAccessException
	{
		try {
			// create a binary string for the message
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			Translator.writeNachrichtAsMIME(nachricht, bos, Translator.TC_BINARY);
			// create a input file named with the nachricht identifier and the suffix .msg
			String fileName = nachricht.getMessageID();
			String filePath = fileInDirectory(INPUT_DIR, fileName.replaceAll("mid://", "")+".msg").getPath();			
			// write the message to the created input file 
			writeFile(filePath,bos.toByteArray());			
		}
		catch (Throwable t) {
			throw new QueueAccessException("FileAccess.recoverIncomingMessage()", t);
		}
	}

	private static File fileInDirectory(File dir, String name) throws IOException
	{
		File file = new File(dir, name);
		String base = dir.getCanonicalPath() + File.separator;
		if (! file.getCanonicalPath().startsWith(base)) {
			throw new IOException(name + " is not located in " + dir);
		}
		return file;
	}

	private void writeFile(String path, byte[] data) throws IOException, FileNotFoundException
	{		
		FileChannel fc = new FileOutputStream(path).getChannel();	
		try {
			ByteBuffer bb = ByteBuffer.wrap(data);		
			fc.write(bb);			
		} finally {
			fc.close();
		}
	}
	
	private byte[] readFile(String path) throws FileNotFoundException, IOException
	{		
		FileChannel fc = new FileInputStream(path).getChannel();		
		byte[] ret;
		try {
			ByteBuffer bb = ByteBuffer.allocate((int)fc.size());		
			fc.read(bb);		
			ret = bb.array();		
		} finally {
			fc.close();
		}
		
		return ret;
	}
	
    private void deleteFile(String path) throws IOException
    {
        File file = new File(path);
        
        if (file.exists()) {
            if (! file.delete()) {
                throw new IOException(path+" could not be deleted!");
            }
        }
        else {
            throw new IOException(path+" does not exist!");
        }
    }

	/**
	 * Verzeichnis für ausgehende Eröffnungen
	 */
	private static File OUTPUT_DIR;
	
	public void sendOutgoingMessage(Ausgang ausgang) throws QueueAccessException
	{
		try {
			// create a binary string for the message
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			Translator.writeNachrichtAsMIME(ausgang, bos, Translator.TC_BINARY);
			// create a output file named with the nachricht identifier and the suffix .msg
			String fileName = ausgang.getMessageID();
			String filePath = fileInDirectory(OUTPUT_DIR, fileName.replaceAll("mid://", "")+".msg").getPath();			
			// write the message to the created output file 
			writeFile(filePath,bos.toByteArray());
		}
		catch (Throwable t) {
			throw new QueueAccessException("FileAccess.sendOutgoingMessage()", t);
		}
	}
}
