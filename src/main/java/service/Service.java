package service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Thread that runs one console task per start, chosen by the parity of corrida.
 */
public class Service extends Thread {

	private Process aProcess;
	private BufferedReader stdInput;
	private BufferedReader stdError;
	private String output;

	// número de corrida; su paridad decide qué tarea se ejecuta
	private int corrida;

	public void setCorrida(int newCorrida){
		corrida = newCorrida;
	}

	public int getCorrida(){
		return corrida;
	}

	public void run() {

		// Even values, including zero and negative evens, run processA. Odd values run processB,
		// negative ones too, since -3 % 2 is -1, not 0.
		if(getCorrida() % 2 == 0)
			processA();
		else
			processB();
	}

	private void processA() {
		try {
			// La ruta de la consola se cambia con la propiedad de sistema cake
			aProcess = Runtime.getRuntime().exec(System.getProperty("cake", "/home/appuser/site.example/subastas/cake/console/cake") + " verificar_subastas");
			stdInput = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
			stdError = new BufferedReader(new InputStreamReader(aProcess.getErrorStream()));

			System.out.println("Salida de la ejecución:\n");
	        while ((output = stdInput.readLine()) != null)
	            System.out.println(output);

	        System.out.println("Salida de errores (si los hay):\n");
	        // Error lines are read only after standard output ends, so they always print after all
	        // of it.
	        while ((output = stdError.readLine()) != null)
	            System.out.println(output);

	        stdError.close();
	        stdInput.close();
	        aProcess.destroy();

		} catch (IOException e) {
			System.out.println("Ha ocurrido una excepción - lo que se sabe es: ");
			e.printStackTrace();
		}
	}

	private void processB() {
		try {
			// La ruta de la consola se cambia con la propiedad de sistema cake
			aProcess = Runtime.getRuntime().exec(System.getProperty("cake", "/home/appuser/site.example/subastas/cake/console/cake") + " verificar_ventas");
			stdInput = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
			stdError = new BufferedReader(new InputStreamReader(aProcess.getErrorStream()));
			
			System.out.println("Salida de la ejecución:\n");
	        while ((output = stdInput.readLine()) != null)
	            System.out.println(output);

	        System.out.println("Salida de errores (si los hay):\n");
	        while ((output = stdError.readLine()) != null)
	            System.out.println(output);

	        stdError.close();
	        stdInput.close();
	        aProcess.destroy();

		} catch (IOException e) {
			System.out.println("Ha ocurrido una excepción - lo que se sabe es: ");
			e.printStackTrace();
		}
	}
}
