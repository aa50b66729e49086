// Placeholder for the Open Measurement SDK service script (omsdk-v1.js), which is not served here.
