/*
 * Copies one named file from a source directory to a destination directory at install and deletes
 * the destination copy at uninstall. Both directories go through checkDirectoryName, and the
 * result is joined to the file name with the platform separator. Install prints service failures,
 * and uninstall drops them.
 */
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

/**
 * Installshield FileCopyAction
 *
 */
public class FileCopyAction extends ProductAction {

	//	Filename
	private java.lang.String fileName = "";
	public java.lang.String getFileName() {
		return fileName;
	}
	public void setFileName(java.lang.String fileName) {
		this.fileName = fileName;
	}

	//	SourceDirectory
	private java.lang.String srcDirectory = "";
	public java.lang.String getSrcDirectory() {
		return srcDirectory;
	}
	public void setSrcDirectory(java.lang.String srcDirectory) {
		this.srcDirectory = srcDirectory;
	}

	//	DestinationDirectory
	private java.lang.String destDirectory = "";
	public java.lang.String getDestDirectory() {
		return destDirectory;
	}
	public void setDestDirectory(java.lang.String destDirectory) {
		this.destDirectory = destDirectory;
	}

	public FileCopyAction() {
		super();
	}

	public void install(ProductActionSupport support)
						throws ProductException {

		String fileName = getFileName();
		String fileSep = System.getProperty("file.separator");
		String srcDir = checkDirectoryName(getSrcDirectory());
		String destDir = checkDirectoryName(getDestDirectory());
		// With an empty srcDirectory, checkDirectoryName returns "" and srcPath becomes fileSep +
		// fileName, a path at the filesystem root.
		String srcPath = srcDir + fileSep + fileName;
		String destPath = destDir + fileSep + fileName;
		try{
			FileService fileService = (FileService)getService("fileService");
			fileService.copyFile(srcPath, destPath, true);
		}catch( ServiceException e ){
			System.out.println(e.toString());
		}
	}

	/**
	 * Removes only the copied destination file; errors are ignored.
	 */
	public void uninstall(ProductActionSupport support)
						throws ProductException {

		String fileName = getFileName();
		String fileSep = System.getProperty("file.separator");
		String destDir = checkDirectoryName(getDestDirectory());
		String destPath = destDir + fileSep + fileName;
		try{
			FileService fileService = (FileService)getService("fileService");
			fileService.deleteFile(destPath);
		}catch( ServiceException e ){}
	}
	
	/**
	 * Registers the file service as required.
	 * @param support The builder support object.
	 */
	public void build(ProductBuilderSupport support) {
		support.putRequiredService("fileService");
	}

	/**
	 *  directoryNameチェック
	 *  Converts '/' to the platform separator (or resolves a "$" expression)
	 *  and strips one trailing separator.
	 */
	private String checkDirectoryName(String dir) {
		String fileSep = System.getProperty("file.separator");

		String result;
		// A "$" prefix marks an expression for resolveString; its result is not scanned for '/',
		// only trimmed below.
		if (!dir.startsWith("$")) {
			StringBuffer buffer = new StringBuffer(dir);
			int i = 0;

			while (i != -1) {
				i = buffer.indexOf("/", i);
				if (i != -1) {
					buffer = buffer.replace(i, i+1, fileSep);
					// Advancing past the inserted separator keeps the scan moving even when
					// fileSep is itself "/", where the same slash would otherwise be found again
					// at the same index forever.
					i += fileSep.length();
				}
			}
			result = buffer.toString();
		}
		else {
			result = resolveString(dir);
		}

		// Only one trailing character is removed: on Unix "a/b//" becomes "a/b/", and "/" alone
		// becomes "".
		if (result.endsWith(fileSep) || result.endsWith("/")) {
			result = result.substring(0, result.length()-1);
		}

		return result;
	}

}
