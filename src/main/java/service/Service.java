package service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.concurrent.CompletableFuture;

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

		// Even values, including zero and negative evens, run verificarSubastas. Odd values run verificarVentas,
		// negative ones too, since -3 % 2 is -1, not 0.
		if(getCorrida() % 2 == 0)
			verificarSubastas();
		else
			verificarVentas();
	}

	private void verificarSubastas() {
		try {
			// La ruta de la consola se cambia con la propiedad cake
			aProcess = Runtime.getRuntime().exec(System.getProperty("cake", "/home/appuser/site.example/subastas/cake/console/cake") + " verificar_subastas");
			stdInput = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
			stdError = new BufferedReader(new InputStreamReader(aProcess.getErrorStream()));
			var errores = CompletableFuture.supplyAsync(stdError.lines()::toList);

			System.out.println("Salida de la ejecución:\n");
	        while ((output = stdInput.readLine()) != null)
	            System.out.println(output);

	        System.out.println("Salida de errores (si los hay):\n");
	        // Error lines are read alongside standard output, so the console never blocks, and print after all
	        // of it.
	        stdError = new BufferedReader(new StringReader(String.join("\n", errores.join())));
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

	private void verificarVentas() {
		try {
			aProcess = Runtime.getRuntime().exec(System.getProperty("cake", "/home/appuser/site.example/subastas/cake/console/cake") + " verificar_ventas");
			stdInput = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
			stdError = new BufferedReader(new InputStreamReader(aProcess.getErrorStream()));
			var errores = CompletableFuture.supplyAsync(stdError.lines()::toList);
			
			System.out.println("Salida de la ejecución:\n");
	        while ((output = stdInput.readLine()) != null)
	            System.out.println(output);

	        System.out.println("Salida de errores (si los hay):\n");
	        stdError = new BufferedReader(new StringReader(String.join("\n", errores.join())));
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
