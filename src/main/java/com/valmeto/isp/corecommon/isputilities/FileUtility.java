package com.valmeto.isp.corecommon.isputilities;

import com.valmeto.imf.icore.exception.IClassNotFoundException;
import com.valmeto.imf.io.XMLDeserializer;
import com.valmeto.imf.io.XMLSerializer;
import com.valmeto.imf.io.impl.XMLDeserializerImpl;
import com.valmeto.imf.io.impl.XMLSerializerImpl;
import com.valmeto.isp.common.utilities.StringUtility;
import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.metadata.common.ISPObject;
import com.valmeto.messages.InfaMessage;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class provides services and access methods to read/write the data in the file.
 */
public final class FileUtility {

    /** Platform line separator. */
    public static final String NEW_LINE = System.getProperty("line.separator");

    /** constant for two chars colon and a space. */
    public static final String COLON = ": ";

    /** Expected config file extension. */
    public static final String CONFIG_FILE_EXTENSION = ".cfg";

    /** Suffix to append to temp files when an existing file is updated. */
    private static final String TEMP_FILE_EXTENSION = ".temp";

    /** An object's serialized data file. */
    private static final String DAT_FILE_EXTENSION = ".dat";

    /** Object's index data file. */
    private static final String INDEX_FILE_EXTENSION = ".idx";

    private static final int BUF_SIZE = 10240;

    /** contains the logfiles directory */
    private static String LOG_FILE_DIRECTORY = null;

    static {
        LOG_FILE_DIRECTORY = System.getProperty("INFA_HOME");
        if (StringUtility.isEmpty(LOG_FILE_DIRECTORY)) {
            LOG_FILE_DIRECTORY = System.getProperty("INFA_DEV_LOG_DIR");
            if (StringUtility.isEmpty(LOG_FILE_DIRECTORY)) {
                LOG_FILE_DIRECTORY = System.getProperty("java.io.tmpdir");
            }
        } else {
            LOG_FILE_DIRECTORY = LOG_FILE_DIRECTORY + File.separatorChar + "tomcat"
                    + File.separatorChar + "logs";
        }

        File logFileDirectory = new File(LOG_FILE_DIRECTORY);
        if (!logFileDirectory.exists()) {
            logFileDirectory.mkdir();
        }
    }

    private FileUtility() {

    }

    /**
     * This returns extension for indexed files.
     * 
     * @return String extension for the index file
     */
    public static String getIndexFileExtension() {
        return INDEX_FILE_EXTENSION;
    }

    /**
     * This returns extension for datafiles.
     * 
     * @return String extension for the data file
     */
    public static String getDatFileExtension() {
        return DAT_FILE_EXTENSION;
    }

    /**
     * This method read the options from a file and returns the configured object.
     * 
     * @param fileName - name of the file.
     * @param type - type of the ISPObject.
     * @return The @see ISPObject object
     * @throws ISPException if encounters IOException.
     */
    public static ISPObject readConfigFile(String fileName, String type) throws ISPException {
        return readConfigFile(fileName, type, 0);
    }

    /**
     * This method read options from an input stream.
     * 
     * @param inputStream input stream where the object is.
     * @param fileName name
     * @param type type
     * @return the object
     * @throws ISPException
     */
    public static ISPObject readInputStream(InputStream inputStream, String fileName, String type)
            throws ISPException {
        return readInputStream(inputStream, fileName, type, 0);
    }

    /**
     * This method read the options from a file and returns the configured object.
     * 
     * @param fileName - name of the file.
     * @param type - type of the ISPObject.
     * @return The @see ISPObject object
     * @throws ISPException if encounters IOException.
     */
    public static ISPObject readConfigFile(String fileName, String type, int bitOption)
            throws ISPException {
        FileInputStream inputStream = null;
        try {
            // read configuration from file saved in flat file and return options object
            File file = new File(fileName);
            inputStream = new FileInputStream(file);
            return readInputStream(inputStream, fileName, type, bitOption);
        } catch (IOException e) {
            String[] args = { type, fileName, e.getMessage() };
            CcmMsg.getInfaMessage(CcmMsg.FILE_CANNOT_DESERIALIZE_CONFIG_FILE, args);
            throw new ISPException(e, CcmMsg.FILE_CANNOT_DESERIALIZE_CONFIG_FILE, args);
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * This method read options from an input stream.
     * 
     * @param inputStream - Input stream.
     * @param fileName - file name if any
     * @param type - type
     * @return ISPObject
     * @throws ISPException
     */
    public static ISPObject readInputStream(InputStream inputStream, String fileName, String type,
            int bitOption) throws ISPException {
        List<Object> returnObjs = null;
        try {
            XMLDeserializer xmlDeserializer = new XMLDeserializerImpl(inputStream);
            returnObjs = xmlDeserializer.deserialize(bitOption);
        } catch (IClassNotFoundException e) {
            throw new ISPException(CcmMsg.FILE_CANNOT_DESERIALIZE_CONFIG_FILE, type, fileName, e.getMessage());
        } catch (com.valmeto.imf.io.IOException e) {
            throw new ISPException(CcmMsg.FILE_CANNOT_DESERIALIZE_CONFIG_FILE, type, fileName, e.getMessage());
        }
        Object returnObj = returnObjs.get(0);
        if (!(returnObj instanceof ISPObject)) {
            throw new ISPException(CcmMsg.FILE_CANNOT_DESERIALIZE_CONFIG_FILE, type, fileName, returnObj);
        }
        return (ISPObject) returnObj;
    }

    /**
     * This method updates the configuration to the file.
     * 
     * @param config - The options object to be written to the file.
     * @param type - type of the ISPObject
     * @param fileName - name of the file including path
     * @throws ISPException if encounters IOException
     */
    public static void updateConfigFile(ISPObject config, String type, String fileName)
            throws ISPException {
        List<Object> serializingObjs = new ArrayList<Object>();
        serializingObjs.add(config);
        FileOutputStream outStream = null;
        try {
            // Write objects to a new file and then move that to actual file name.
            String tempFileName = fileName + TEMP_FILE_EXTENSION;
            File tempFile = new File(tempFileName);
            clearContent(tempFile);

            outStream = new FileOutputStream(tempFile);
            XMLSerializer xmlserializer = new XMLSerializerImpl(outStream);
            xmlserializer.serialize(serializingObjs);
            outStream.close();
            renameFile(tempFile, new File(fileName));
        } catch (IOException e) {
            CcmMsg.getInfaMessage(CcmMsg.FILE_CANNOT_UPDATE_CONFIG_FILE, new Object[] { type });
            throw new ISPException(e, CcmMsg.FILE_CANNOT_UPDATE_CONFIG_FILE, type);
        } catch (com.valmeto.imf.io.IOException e) {
            CcmMsg.getInfaMessage(CcmMsg.FILE_CANNOT_UPDATE_CONFIG_FILE, new Object[] { type });
            throw new ISPException(e, CcmMsg.FILE_CANNOT_UPDATE_CONFIG_FILE, type);
        } finally {
            closeQuietly(outStream);
        }
    }

    /**
     * This method writes the objects into the file.
     * 
     * @param objectsToSerialize - objects to PERSIST.
     * @param fileName - name of the file including path
     * @param skipSensitiveData - whether to skip writing data to be field annotated with @Sensitive
     * @throws ISPException if encounters IOException
     */
    public static void serializeAndWriteObjects(List<Object> objectsToSerialize, String fileName,
            boolean skipSensitiveData) throws ISPException {
        FileOutputStream outStream = null;
        try {
            // Write objects to a new file and then move that to actual file name.
            String tempFileName = fileName + TEMP_FILE_EXTENSION;
            File tempFile = new File(tempFileName);
            clearContent(tempFile);

            outStream = new FileOutputStream(tempFile);
            XMLSerializer xmlserializer = new XMLSerializerImpl(outStream);
            if (skipSensitiveData) {
                xmlserializer.serialize(objectsToSerialize, 256);
            } else {
                xmlserializer.serialize(objectsToSerialize);
            }
            outStream.close();
            renameFile(tempFile, new File(fileName));
        } catch (IOException e) {
            throw new ISPException(e, CcmMsg.FILE_CANNOT_UPDATE_CONFIG_FILE);
        } catch (com.valmeto.imf.io.IOException e) {
            throw new ISPException(e, CcmMsg.FILE_CANNOT_UPDATE_CONFIG_FILE);
        } finally {
            closeQuietly(outStream);
        }
    }

    /**
     * This method reads all the objects from the given file
     * 
     * @param fileName - File to read from.
     * @return List of objects read.
     * @throws ISPException
     */
    public static List<Object> readAndDeserializeObjects(String fileName) throws ISPException {
        List<Object> deserializedObjects = null;
        FileInputStream inStream = null;
        try {
            File file = new File(fileName);
            inStream = new FileInputStream(file);
            XMLDeserializer xmlDeserializer = new XMLDeserializerImpl(inStream);
            deserializedObjects = xmlDeserializer.deserialize();
            inStream.close();
        } catch (IClassNotFoundException e) {
            throw new ISPException(CcmMsg.FILE_CANNOT_DESERIALIZE_FILE, fileName, e.getMessage());
        } catch (IOException e) {
            throw new ISPException(e, CcmMsg.FILE_CANNOT_DESERIALIZE_FILE, fileName,
                    e.getMessage());
        } catch (com.valmeto.imf.io.IOException e) {
            throw new ISPException(e, CcmMsg.FILE_CANNOT_DESERIALIZE_FILE, fileName,
                    e.getMessage());
        } finally {
            closeQuietly(inStream);
        }

        return deserializedObjects;
    }

    /**
     * This method is to read all the lines from a given text file.
     * 
     * @param fileName - name of the file to read
     * @return list of lines read from the file
     * @throws IOException if unable to read
     */
    public static List readLines(String fileName) throws IOException {
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(fileName);
            return readLines(new BufferedReader(fileReader));
        } finally {
            if (fileReader != null) {
                fileReader.close();
            }
        }
    }

    /**
     * This method is to read all the lines from a given input stream.
     * 
     * @param input - input stream
     * @return list of lines read from the file
     * @throws IOException if unable to read
     */
    public static List readLines(InputStream input) throws IOException {
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(input);
            return readLines(new BufferedReader(isr));
        } finally {
            if (isr != null) {
                isr.close();
            }
            input.close();
        }
    }

    /**
     * This method is to read all the lines from a given BufferedReader.
     * 
     * @param reader - bufferedreader with the data.
     * @return list of lines read from the reader
     * @throws IOException if unable to read
     */
    public static List readLines(BufferedReader reader) throws IOException {
        List lines = new ArrayList();
        String line;
        if (reader != null) {
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
        }
        return lines;
    }

    /**
     * This method is to write a String to the file.
     * 
     * @param fileName - file name
     * @param text - string to be written.
     * @throws IOException if unable to write to the file.
     */
    public static void writeFile(String fileName, String text) throws IOException {
        FileWriter writer = null;
        try {
            writer = new FileWriter(fileName);
            writer.write(text);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * This method is to write list of lines to the file.
     * 
     * @param fileName - file name
     * @param lines - list of strings to be written.
     * @throws IOException if unable to write to the file.
     */
    public static void writeLines(String fileName, List lines) throws IOException {
        FileWriter writer = new FileWriter(fileName);
        try {
            int size = lines.size();
            for (int i = 0; i < size; i++) {
                writer.write((String) lines.get(i));
                writer.write(NEW_LINE);
            }
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * This method is to get the log file location
     * 
     * @return (String) LOG_FILE_DIRECTORY - log file directory name.
     */
    public static String getLogFileDirectory() {
        return LOG_FILE_DIRECTORY;
    }

    /**
     * This clears the content of the given file. If not present, creates the file.
     * 
     * @param file
     * @throws IOException
     */
    public static void clearContent(File file) throws IOException {
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
    }

    /**
     * This method renames the sourcefile to destination file deleting the destination file, if
     * already exists.
     * 
     * @param sourceFile
     * @param targetFile
     * @throws IOException
     */
    public static void renameFile(File sourceFile, File targetFile) throws IOException {
        if (sourceFile == null || targetFile == null) {
            return;
        }
        // Replaces the target in one step, and fails rather than leave the target deleted.
        Files.move(sourceFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Closes the stream, if any, keeping the caller's result or error.
     */
    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // The caller has its result or error already.
            }
        }
    }

    /**
     * This method deletes the file/folder recusrsively whose name satisfy the given filter
     * 
     * @param file to delete.
     * @param Filter expression to determine which files to delete. Ignored if null.
     * @return true if the file(with filter) deleted successfully.
     */
    public static boolean delete(File file, FileFilter filter) {
        boolean allDeleted = true;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        allDeleted &= delete(files[i], filter);
                    }
                }
                if (allDeleted && ((filter == null) || filter.accept(file))) {
                    allDeleted &= file.delete();
                }
            } else if ((filter == null) || filter.accept(file)) {
                allDeleted &= file.delete();
            }
            return allDeleted;
        }
        return true; // vacuously succeeded.
    }

    /**
     * This method deletes the file/folder recusrsively.
     * 
     * @param file to delete.
     * @return true if the file deleted successfully.
     */
    public static boolean delete(File file) {
        return FileUtility.delete(file, null);
    }

    /**
     * This method returns the number of bytes in the file/folder
     * 
     * @param file to find the size.
     * @return size of the file.
     */
    public static long getTotalBytes(File file) {
        if (file != null && file.exists()) {
            long totalBytes = 0;
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        totalBytes += getTotalBytes(files[i]);
                    }
                }
            }
            totalBytes += file.length();
            return totalBytes;
        }
        return 0;
    }

    /**
     * This method will return the file name extension from a filename This does not do file
     * checking
     * 
     * @param String fileName
     * @return String filenameExtension
     */
    public static String getFileNameExtension(String fileName) {
        int lastIndex = fileName.lastIndexOf('.');
        String extName = "";
        if (lastIndex > 0) {
            extName = fileName.substring(lastIndex);
        }
        return extName;
    }

    /**
     * This method checks whether the given file path is Relative or not
     * 
     * @param path
     * @return true if the file path is Relative false otherwise
     */
    public static boolean isRelativePath(String path) {
        return !(new File(path).isAbsolute());
    }

    /**
     * This method validate whether it can read from or write to the given file. Or not.
     * 
     * @param sharedDisk
     * @throws UserException
     */
    public static void testSharedDiskAccess(File sharedDisk) throws UserException {
        try {
            if (!sharedDisk.isAbsolute()) {
                Object o[] = { sharedDisk.getPath() };
                InfaMessage msg = CcmMsg.getInfaMessage(
                        CcmMsg.SHARED_DIRECTORY_NOT_ABSOLUTE, o);
                throw new UserException(msg);
            }

            if (!sharedDisk.exists()) {
                // the path does not exist, lets try to create it...
                if (!sharedDisk.mkdirs()) {
                    Object o[] = { sharedDisk.getAbsolutePath() };
                    InfaMessage msg = CcmMsg.getInfaMessage(
                            CcmMsg.ERROR_CREATING_SHARED_DIRECTORY, o);
                    throw new UserException(msg);
                }

            }

            // the path exists; write and delete a test file in it
            File testFile = new File(sharedDisk, "test.dat");
            FileWriter testFileWriter = new FileWriter(testFile);
            testFileWriter.write("TEST DATA");
            testFileWriter.close();
            testFile.delete();
        } catch (IOException e) {

            Object o[] = { sharedDisk.getAbsolutePath(),
                    e.getMessage() };
            InfaMessage msg = CcmMsg.getInfaMessage(
                    CcmMsg.SHARED_DISK_VALIDATION_ERROR, o);
            throw new UserException(msg);
        }

    }

    /**
     * This gets the full names of the directories under the specified directory, and all
     * sub-directories. The directory is also included in the resulting list. Each name is the path
     * to a file or directory, starting with the specified directory, and with each section of the
     * path separated by a File.separator char.
     * <P>
     * If the directory specifed does not exist, then FileNotFoundException is thrown. If it does
     * not represent a directory or does not have read access, then IllegalArgumentException is
     * thrown.
     * <P>
     * Example : getRecursiveDirPaths("C:/data/root") returns
     * 
     * <PRE>
     * C:/data/root
     * C:/data/root/first
     * C:/data/root/second
     * </PRE>
     * 
     * @throws FileNotFoundException
     *             If the directory does not exists
     * @throws NullPointerException
     *             If no rootDirectory specifed
     * @throws IllegalArgumentException
     *             If the path is not a directory or has no read access
     */
    public static List<String> getRecursiveDirPaths(String startingDirPath)
            throws FileNotFoundException {
        File startingDir = new File(startingDirPath);
        validateDirectory(startingDir);

        List<File> result = getRecursiveDirs(startingDir);
        result.add(startingDir);
        Collections.sort(result);

        List<String> dirPaths = new ArrayList<String>(result.size());
        for (File dir : result) {
            dirPaths.add(dir.getAbsolutePath());
        }

        return dirPaths;
    }

    /** Recursive implementation for getRecursiveDirPaths(). */
    private static List<File> getRecursiveDirs(File startingDir) throws FileNotFoundException {
        List<File> result = new ArrayList<File>();
        File[] filesAndDirs = startingDir.listFiles();
        if (filesAndDirs == null) {
            return result;
        }
        for (File file : filesAndDirs) {
            if (!file.isFile()) {
                result.add(file);
                // recursively call this method!
                List<File> deeperList = getRecursiveDirs(file);
                result.addAll(deeperList);
            }
        }
        return result;
    }

    /** Checks if the given directory exists */
    private static void validateDirectory(File aDirectory) throws FileNotFoundException {
        if (aDirectory == null) {
            throw new IllegalArgumentException("Directory should not be null.");
        }
        if (!aDirectory.exists()) {
            throw new FileNotFoundException("Directory does not exist: " + aDirectory);
        }
        if (!aDirectory.isDirectory()) {
            throw new IllegalArgumentException("Is not a directory: " + aDirectory);
        }
        if (!aDirectory.canRead()) {
            throw new IllegalArgumentException("Directory cannot be read: " + aDirectory);
        }
    }

}
