/*
 * Creates an ini file in the product's install location at install time and deletes it at
 * uninstall. install turns several values resolved through resolveString into lines and writes
 * them with the file service, which build declares so getService can return it. Service failures
 * are only printed, so neither install nor uninstall throws for them.
 */
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.util.ArrayList;
import java.util.List;

public class CreateSwimmerIni extends ProductAction {
	private final String SWIMMER_INI = "swimmer.ini";

	public CreateSwimmerIni() {
		super();
	}

	public void install(ProductActionSupport support) throws ProductException {
		String fileSep = System.getProperty("file.separator");
		String fName = resolveString("$P(swimProduct.installLocation)") + fileSep + SWIMMER_INI;
		String[] serial = new String[1];
		String[] auth   = new String[1];

		// Runs once with i = 0, so the expressions resolved are "$J(SVKey1)" and "$J(SVAuth1)".
		for (int i = 0;i < 1;i++) {
			String tempSeri = "$J(";
			String tempAuth = "$J(";
			tempSeri += "SVKey";
			tempAuth += "SVAuth";
			tempSeri += Integer.toString(i + 1);
			tempAuth += Integer.toString(i + 1);
			tempSeri += ")";
			tempAuth += ")";
			serial[i] = resolveString(tempSeri);
			auth[i] = resolveString(tempAuth);
		}
		List sList = new ArrayList();
		sList.add("#");
		String sDate = "#" + resolveString("$J(SVDate)");
		sList.add(sDate);
		String sAppId = "AppId=" + resolveString("$J(SVAppId)");
		sList.add(sAppId);
		for (int i = 0;i < 1;i++) {
			// A pair is written only when both values are non-empty; otherwise the file holds just
			// the "#", date and AppId lines.
			if (!serial[i].equals("") && !auth[i].equals("")) {
				String temp1 = "";
				String temp2 = "";

				if (i == 0) {
					temp1 = "SerialNumber=";
					temp2 = "AuthenticationKey=";
				}
				else {
					temp1 = "SerialNumber" + Integer.toString(i) + "=";
					temp2 = "AuthenticationKey" + Integer.toString(i) + "=";
				}
				temp1 += serial[i];
				sList.add(temp1);
				temp2 += auth[i];
				sList.add(temp2);
			}
		}
		// Copied into an array because createAsciiFile is given the lines as a String[], one line
		// per element.
		String[] contents = new String[sList.size()];

		for (int i = 0;i < sList.size();i++) 
			contents[i] = (String)sList.get(i);
		try{
			FileService fs = (FileService)getService("fileService");
			fs.createAsciiFile(fName, contents);
		}catch( ServiceException se ){
			System.out.println(se.toString());
		}

	}

	public void uninstall(ProductActionSupport support)
						throws ProductException {
		String fileSep = System.getProperty("file.separator");
		try {
			FileService fs = (FileService)getService("fileService");

			// Built exactly as in install, so the file deleted is the one that was created.
			String fName = resolveString("$P(swimProduct.installLocation)") + fileSep + SWIMMER_INI;
			fs.deleteFile(fName);
		}catch( ServiceException se ){
			System.out.println(se.toString());
		}

	}

	public void build(ProductBuilderSupport support){
		support.putRequiredService("fileService");
	}
}
